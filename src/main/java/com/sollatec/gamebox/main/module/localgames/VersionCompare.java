/*
 * Compares version strings by the runs of digits between non-digit characters and returns one of
 * three result codes; isOlderVersion turns that into the yes-or-no check AppEntry.refresh uses.
 */
package com.sollatec.gamebox.main.module.localgames;

import java.math.BigInteger;

public class VersionCompare {

    public static int RESULT_LESS = 0;
    public static int RESULT_GREATER = 1;
    public static int RESULT_EQUAL = 2;

   public static int compareVersions(String version1, String version2)
    {
        // A null argument on either side gives EQUAL.
        if ((version1 == null) || (version2 == null))
            return RESULT_EQUAL;
        int[] r = new int[]{RESULT_EQUAL};
        String[] array1 = version1.split("[^0-9]");
        String[] array2 = version2.split("[^0-9]");
        // Empty pieces left by leading or doubled separators are counted and used as offsets into
        // each array. Example: "1.2.10" against "1.2.9" splits into [1,2,10] and [1,2,9], and the
        // third pair gives 10 > 9, so the result is GREATER.
        int i = 0;int j = 0;
        for (int x=0; x<array2.length; x++){
            if (array2[x].equals(""))
                ++i;
        }
        for (int y=0; y<array1.length; y++){
            if (array1[y].equals(""))
                ++j;
        }
        // When version2 runs out first the result is GREATER. When version1 runs out first, as
        // with "1.2" against "1.2.1", the loop ends and LESS is returned.
        for (int k=0; k+j<array1.length; k++){
            if (k+i>=array2.length)
                return RESULT_GREATER;
            if (array1[k+j].equals("") && array2[k+i].equals(""))
                continue;
            if (array1[k+j].equals("") && !array2[k+i].equals("")){
                r = new int[]{RESULT_LESS};
                return r[0];
            }
            if (!array1[k+j].equals("") && array2[k+i].equals("")){
                r = new int[]{RESULT_GREATER};
                return r[0];
            }
            // BigInteger reads runs of any length, such as a long build number.
            int diff = new BigInteger(array1[k+j]).compareTo(new BigInteger(array2[k+i]));
            if (diff>0){
                r = new int[]{RESULT_GREATER};
                return r[0];
            }
            if (diff<0){
                r = new int[]{RESULT_LESS};
                return r[0];
            }
            // Returns equal only when both arrays end on the same step.
            if ((k+j == array1.length-1) && (k+i == array2.length-1))
                return RESULT_EQUAL;
        }
        return RESULT_LESS;
    }

    /**
     * Returns true only for RESULT_LESS, so a null version never counts as older.
     */
    public static boolean isOlderVersion(String version1, String version2)
    {
        return compareVersions(version1,version2) == RESULT_LESS;
    }

}
