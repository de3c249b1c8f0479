/*
 * Holds the three immutable values that name a downloadable font, set once by the constructor, and
 * derives one text key from them.
 */
package font.loader;

/**
 * A downloadable font: the provider's authority and package, and the provider's query.
 */
public final class FontRequest {
    private final String providerAuthority;
    private final String providerPackage;
    private final String query;

    public FontRequest(String providerAuthority, String providerPackage, String query) {
        this.providerAuthority = providerAuthority;
        this.providerPackage = providerPackage;
        this.query = query;
    }

    public String getProviderAuthority() {
        return providerAuthority;
    }

    public String getProviderPackage() {
        return providerPackage;
    }

    public String getQuery() {
        return query;
    }

    /**
     * Joins the parts with hyphens in a fixed order: authority "a", package "b" and query "c" give
     * "a-b-c".
     */
    public String getIdentifier() {
        return providerAuthority + "-" + providerPackage + "-" + query;
    }
}
