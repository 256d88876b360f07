package it.alvabex.ioc.utils;

import java.util.Locale;

/**
 * Checks on Italian customer codes.
 */
public class ValidationUtils {

    /**
     * Value of each character in an odd position (1st, 3rd, ...) of the tax code, for the check
     * character. Digits take the value of the letter with the same index, 0 like A.
     */
    private static final int[] ODD_VALUES = {
            1, 0, 5, 7, 9, 13, 15, 17, 19, 21, 2, 4, 18, 20, 11, 3, 6, 8, 12, 14, 16, 10, 22, 25, 24, 23
    };

    /**
     * A partita IVA: 11 digits whose last digit is the check digit. Digits in odd positions are
     * added as they are; digits in even positions are doubled, minus 9 when over 9. The total must
     * be a multiple of 10. For example "12345678903" is valid.
     */
    public static boolean validateVatCode(String vatCode) {
        if (!vatCode.matches("\\d{11}")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 11; i++) {
            int digit = vatCode.charAt(i) - '0';
            if (i % 2 == 1) {
                digit *= 2;
                if (digit > 9) {
                    digit -= 9;
                }
            }
            sum += digit;
        }
        return sum % 10 == 0;
    }

    /**
     * A codice fiscale, in either form: 11 digits (companies, checked like a partita IVA), or the
     * 16 characters of a person, such as "RSSMRA85T10A562S", case-insensitive. The digit positions
     * of the 16-character form also accept the letters L-V that replace digits in duplicate codes.
     * The last character must match the check character computed from the first 15.
     */
    public static boolean validateTaxCode(String taxCode) {
        String code = taxCode.toUpperCase(Locale.ROOT);
        if (code.matches("\\d{11}")) {
            return validateVatCode(code);
        }
        if (!code.matches("[A-Z]{6}[0-9LMNPQRSTUV]{2}[ABCDEHLMPRST][0-9LMNPQRSTUV]{2}[A-Z][0-9LMNPQRSTUV]{3}[A-Z]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 15; i++) {
            char c = code.charAt(i);
            int index = Character.isDigit(c) ? c - '0' : c - 'A';
            // i is 0-based, so even i are the odd positions of the code.
            sum += (i % 2 == 0) ? ODD_VALUES[index] : index;
        }
        return code.charAt(15) == (char) ('A' + sum % 26);
    }
}
