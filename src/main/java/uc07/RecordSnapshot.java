/*
 * Holds one record's values as public, mutable fields, each starting at an empty string, zero or
 * false, so a fresh instance never carries null text.
 */
package uc07;

/**
 * Final, so no subclass can add fields.
 */
public final class RecordSnapshot implements Cloneable {
    public String textValue1 = "";
    public String textValue2 = "";
    public String textValue3 = "";
    public String textValue4 = "";
    public String textValue5 = "";
    public String textValue6 = "";
    public String textValue7 = "";
    public String textValue8 = "";
    public String textValue9 = "";
    public int intValue1 = 0;
    public String textValue10 = "";
    public long longValue1 = 0L;
    public int intValue2 = 0;
    public boolean flag = false;
    public String textValue11 = "";
    public String textValue12 = "";
    public String textValue13 = "";
    public long longValue2 = 0L;
    public int intValue3 = 0;
}
