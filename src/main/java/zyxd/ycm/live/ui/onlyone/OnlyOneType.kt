package zyxd.ycm.live.ui.onlyone

/** The match pages, with the type code the server uses for each (also the tab codes). */
enum class OnlyOneType(val value: Int) {
    Cohabitation(1),
    YourMatches(2),
    MostCompatible(3),
    NearbyTa(4)
}
