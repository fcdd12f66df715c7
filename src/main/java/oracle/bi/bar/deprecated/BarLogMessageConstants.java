/*
 * Holds the message keys used for BAR log messages as string constants. Each value is the
 * constant's name with the underscore replaced by a hyphen, numbered from BAR-00001 through
 * BAR-00031. The class defines no methods, so callers read the fields directly, and the values are
 * fixed at compile time.
 */
package oracle.bi.bar.deprecated;

/**
 * The constants for the BAR Log messages
 */
public class BarLogMessageConstants {

    /**
     * Private so the class can only serve as a holder of static constants and is never
     * instantiated.
     */
    private BarLogMessageConstants() {
    }

    public static final String BAR_00001 = "BAR-00001";
    public static final String BAR_00002 = "BAR-00002";
    public static final String BAR_00003 = "BAR-00003";
    public static final String BAR_00004 = "BAR-00004";
    public static final String BAR_00005 = "BAR-00005";
    public static final String BAR_00006 = "BAR-00006";
    public static final String BAR_00007 = "BAR-00007";
    public static final String BAR_00008 = "BAR-00008";
    public static final String BAR_00009 = "BAR-00009";
    public static final String BAR_00010 = "BAR-00010";
    public static final String BAR_00011 = "BAR-00011";
    public static final String BAR_00012 = "BAR-00012";
    public static final String BAR_00013 = "BAR-00013";
    public static final String BAR_00014 = "BAR-00014";
    public static final String BAR_00015 = "BAR-00015";
    public static final String BAR_00016 = "BAR-00016";
    public static final String BAR_00017 = "BAR-00017";
    public static final String BAR_00018 = "BAR-00018";
    public static final String BAR_00019 = "BAR-00019";
    public static final String BAR_00020 = "BAR-00020";
    public static final String BAR_00021 = "BAR-00021";
    public static final String BAR_00022 = "BAR-00022";
    public static final String BAR_00023 = "BAR-00023";
    public static final String BAR_00024 = "BAR-00024";
    public static final String BAR_00025 = "BAR-00025";
    public static final String BAR_00026 = "BAR-00026";
    public static final String BAR_00027 = "BAR-00027";
    public static final String BAR_00028 = "BAR-00028";
    public static final String BAR_00029 = "BAR-00029";
    public static final String BAR_00030 = "BAR-00030";
    public static final String BAR_00031 = "BAR-00031";
}
