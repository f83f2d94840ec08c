package com.gartavik.snomed;

/**
 *
 * This class contains functions for validation and computation of SNOMED
 * Identifier (SctId) Check Digits
 *
 *
 */
public class CheckDihedral {

    /**
     * Verhoeff tables: multiply is the dihedral group D5 product, inv holds each element's
     * inverse, and permute is applied by digit position modulo 8.
     */
    private static final int[][] multiply = {
        {0, 1, 2, 3, 4, 5, 6, 7, 8, 9},
        {1, 2, 3, 4, 0, 6, 7, 8, 9, 5},
        {2, 3, 4, 0, 1, 7, 8, 9, 5, 6},
        {3, 4, 0, 1, 2, 8, 9, 5, 6, 7},
        {4, 0, 1, 2, 3, 9, 5, 6, 7, 8},
        {5, 9, 8, 7, 6, 0, 4, 3, 2, 1},
        {6, 5, 9, 8, 7, 1, 0, 4, 3, 2},
        {7, 6, 5, 9, 8, 2, 1, 0, 4, 3},
        {8, 7, 6, 5, 9, 3, 2, 1, 0, 4},
        {9, 8, 7, 6, 5, 4, 3, 2, 1, 0},};
    private static final int inv[] = {0, 4, 3, 2, 1, 5, 6, 7, 8, 9};
    private static final int permute[][] = {
        {0, 1, 2, 3, 4, 5, 6, 7, 8, 9},
        {1, 5, 7, 6, 2, 8, 3, 0, 9, 4},
        {5, 8, 0, 3, 7, 9, 6, 1, 4, 2},
        {8, 9, 1, 6, 0, 4, 3, 5, 2, 7},
        {9, 4, 5, 3, 1, 2, 6, 8, 7, 0},
        {4, 2, 8, 6, 5, 7, 3, 9, 0, 1},
        {2, 7, 9, 3, 8, 0, 6, 4, 1, 5},
        {7, 0, 4, 6, 9, 1, 3, 2, 5, 8}
    };

    /**
     * Verifies the Verhoeff check digit for a given SNOMED CT GUID (SCTID).
     *
     * @param  id The SCTID represented as a String.
     * @return True if the check digit under verification is correct, otherwise
     *         false.
     */
    public static boolean verify(String id) {
        int check = 0;
        // Digits are read right to left, and position 0 is the check digit itself. A non-digit
        // character throws NumberFormatException, and an empty string passes.
        for (int i = id.length() - 1; i >= 0; i--) {
            int c = Integer.parseInt(Character.toString(id.charAt(i)));
            check = multiply[check][permute[(id.length() - i - 1) % 8][c]];
        }
        if (check == 0) {
            return true;
        }
        return false;
    }

    /**
     * Computes a Verhoeff check digit for a given SNOMED CT GUID (SCTID).
     *
     * @param  id The SCTID without its check digit, represented as a String.
     * @return The computed check digit.
     */
    public static int compute(String id) {
        int check = 0;
        for (int i = id.length() - 1; i >= 0; i--) {
            int c = Integer.parseInt(Character.toString(id.charAt(i)));
            // Positions start at 1 because the returned digit will take position 0. For "12300"
            // this gives 8, and "123008" then verifies.
            check = multiply[check][permute[(id.length() - i) % 8][c]];
        }
        return inv[check];
    }

}
