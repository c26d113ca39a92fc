/*
 * Holds attribute values from a property list as raw strings and offers typed getters that fall
 * back to fixed defaults when a key is missing or malformed.
 */
package com.quanotec.minetwin.dataimport.dcf;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeswikDescriptor {
    public static final double IMPORT_FILE_UNITS_TO_METER = 1;

    /**
     * parseAttributes stores only the names returned by getAttrinutes; with this list only ID is
     * kept.
     */
    public static List<String> attributes = List.of("ID");
    protected String sourceResourceName;
    Map<String, String> values = new HashMap<>();

    public List<String> getAttrinutes()
    {
        return attributes;
    }

    public String getSourceResourceName()
    {
        return sourceResourceName;
    }

    public void setValue(String name, String value)
    {
        values.put(name, value);
    }

    public String getValue(String attr)
    {
        return values.getOrDefault(attr, "");
    }

    private Integer rl;

    /**
     * Parses RL once and caches it, so a later setValue for RL does not change the result. A
     * missing or non-integer RL gives 0 and prints a message unless the source name contains
     * either of the listed substrings.
     */
    public int getRL() {
        if(rl==null) {
            String value = values.getOrDefault("RL", "rl");
            int temp = 0;
            try {
                temp = Integer.parseInt(value);
            } catch (Exception xc) {
                if(getSourceResourceName() == null || (!getSourceResourceName().contains("Tomahee") && !getSourceResourceName().contains("HAULAGE")))
                    System.err.println("RL was undefined");
                temp = 0;
            }
            rl = temp;
        }
        return rl;
    }

    public String getZone() {
        // Tries ZONE, then Zone, then falls back to the literal text zone.
        return values.getOrDefault("ZONE", values.getOrDefault("Zone", "zone"));
    }

    public String getArea() {
        return values.getOrDefault("AREA", values.getOrDefault("Area", "Area"));
    }
    public String getBM() {
        return values.getOrDefault("BM", "bm");
    }

    public String getID()
    {
        return values.getOrDefault("ID", "id");
    }

    /**
     * A missing or unparsable SCHEDULE gives 0; getCode below does the same with CODE and -1.
     */
    public int getSchedule(){
        try{
            return Integer.parseInt(values.getOrDefault("SCHEDULE", "0"));
        }catch(Exception xc)
        {
            return 0;
        }
    }

    public int getCode(){
        try{
            return Integer.parseInt(values.getOrDefault("CODE", "-1"));
        }catch(Exception xc)
        {
            return -1;
        }
    }
}
