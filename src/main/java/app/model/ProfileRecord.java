/*
 * Holds one profile as public, mutable fields; every field starts as an empty string, zero or
 * false, so none is null unless a caller assigns null.
 */
package app.model;

public final class ProfileRecord implements Cloneable {

    public String title   = "";
    public String author  = "";

    public String category        = "";
    public String label          = "";
    public String tag             = "";
    public String description         = "";

    public String location  = "";
    public String note  = "";
    public String summary  = "";
    public int rank             = 0;
    public String code        = "";

    /**
     * Kept as long, like sizeBytes, so values beyond the int range fit.
     */
    public long timestamp     = 0L;
    public int count            = 0;

    public boolean enabled = false;

    public String checksum = "";

    public String ownerName = "";
    public String region = "";
    public long sizeBytes = 0L;
    public int version = 0;
}
