#!/usr/bin/env bash
# Resource step (pom.xml runs it at generate-sources): Debian's aapt compiles src/main/res, with the
# AARs' res/ overlaid (from build/prepare.sh), into
#   target/generated-sources/r   R.java for the app package, the app's other R packages and each AAR
#                                package with resources, all with the same numbers
#   target/resources.ap_         the resource apk that Robolectric loads (test_config.properties)
# then build/fixr.py puts back into R the android attributes newer than Debian's framework.
set -euo pipefail
cd "$(dirname "$0")/.."
out_dir=${1:-target}
aar=target/aar
gen=$out_dir/generated-sources/r
[ -f "$aar/packages.txt" ] || { echo "aapt.sh: run build/prepare.sh first" >&2; exit 1; }
rm -rf "$gen"; mkdir -p "$gen"
packages="zyxd.ycm.live:zyxd.fish.chat:com.jaltavel.baselibrary:zyxd.ycm.av:zyxd.ycm.basic:com.talvevio.beauty:com.jaltavel.leliao.library:com.bun.miitmdid"
while read -r p; do packages="$packages:$p"; done < "$aar/packages.txt"
overlays=()
for d in "$aar"/res/*/; do overlays+=(-S "$d"); done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${overlays[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$gen" --extra-packages "$packages" -F "$out_dir/resources.ap_"
python3 build/fixr.py "$gen"
