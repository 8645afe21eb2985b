/*
 * Validates an identity number given as a string and reports the outcome as a decoded message
 * string. validateIdCard runs its checks in a fixed order: length, the character body via
 * isValidIdBody, the birth date text via isValidBirthDateFormat, the date range, the month and day
 * bounds, the region prefix via getRegionCodeMap, and finally a weighted check character for
 * 18-character input. It returns a decoded message as soon as one check fails. All methods are
 * static and share no state, and every pattern, table and message is decoded afresh on each call.
 */
package app.identity.validation;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IdCardValidator {


    /**
     * Returns true only when the whole prefix built by validateIdCard matches the decoded pattern,
     * because matches() requires a full match rather than a substring.
     */
    public static boolean isValidIdBody(String Body){
        String regex = StringDecoder.decode(new byte[]{}, 77);
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(Body);
        if (m.matches()) return true;
        return false;
    }

    /**
     * Full-matches the year, separator, month, separator, day text assembled in validateIdCard
     * against a decoded pattern, which is compiled on every call.
     */
    public static boolean isValidBirthDateFormat(String birthDate){
        String reg = StringDecoder.decode(new byte[]{}, 93);
        Pattern p = Pattern.compile(reg);
        Matcher m = p.matcher(birthDate);
        if (m.matches()) return true;
        return false;
    }

    /**
     * Builds a new Hashtable on each call. validateIdCard only tests whether the first two
     * characters of the prefix are a key, so it never reads the values. If a key repeated among
     * the puts, the later value would replace the earlier one.
     */
    public static Hashtable getRegionCodeMap(){
        Hashtable<String, String> codes = new Hashtable<>();
        codes.put(StringDecoder.decode(new byte[]{}, 240), StringDecoder2.decode(new byte[]{}, 196));
        codes.put(StringDecoder2.decode(new byte[]{}, 133), StringDecoder.decode(new byte[]{}, 7));
        codes.put(StringDecoder2.decode(new byte[]{}, 49), StringDecoder.decode(new byte[]{}, 80));
        codes.put(StringDecoder.decode(new byte[]{}, 166), StringDecoder2.decode(new byte[]{}, 149));
        codes.put(StringDecoder.decode(new byte[]{}, 245), StringDecoder2.decode(new byte[]{}, 254));
        codes.put(StringDecoder.decode(new byte[]{}, 107), StringDecoder.decode(new byte[]{}, 241));
        codes.put(StringDecoder2.decode(new byte[]{}, 255), StringDecoder2.decode(new byte[]{}, 116));
        codes.put(StringDecoder2.decode(new byte[]{}, 161), StringDecoder.decode(new byte[]{}, 69));
        codes.put(StringDecoder2.decode(new byte[]{}, 122), StringDecoder2.decode(new byte[]{}, 28));
        codes.put(StringDecoder2.decode(new byte[]{}, 10), StringDecoder.decode(new byte[]{}, 22));
        codes.put(StringDecoder.decode(new byte[]{}, 80), StringDecoder.decode(new byte[]{}, 96));
        codes.put(StringDecoder.decode(new byte[]{}, 244), StringDecoder.decode(new byte[]{}, 54));
        codes.put(StringDecoder.decode(new byte[]{}, 112), StringDecoder2.decode(new byte[]{}, 128));
        codes.put(StringDecoder.decode(new byte[]{}, 123), StringDecoder2.decode(new byte[]{}, 157));
        codes.put(StringDecoder.decode(new byte[]{}, 200), StringDecoder2.decode(new byte[]{}, 47));
        codes.put(StringDecoder2.decode(new byte[]{}, 5), StringDecoder.decode(new byte[]{}, 105));
        codes.put(StringDecoder2.decode(new byte[]{}, 21), StringDecoder.decode(new byte[]{}, 155));
        codes.put(StringDecoder.decode(new byte[]{}, 81), StringDecoder.decode(new byte[]{}, 57));
        codes.put(StringDecoder.decode(new byte[]{}, 165), StringDecoder.decode(new byte[]{}, 90));
        codes.put(StringDecoder.decode(new byte[]{}, 62), StringDecoder2.decode(new byte[]{}, 72));
        codes.put(StringDecoder2.decode(new byte[]{}, 93), StringDecoder2.decode(new byte[]{}, 74));
        codes.put(StringDecoder2.decode(new byte[]{}, 238), StringDecoder.decode(new byte[]{}, 23));
        codes.put(StringDecoder.decode(new byte[]{}, 47), StringDecoder.decode(new byte[]{}, 1));
        codes.put(StringDecoder.decode(new byte[]{}, 156), StringDecoder2.decode(new byte[]{}, 178));
        codes.put(StringDecoder2.decode(new byte[]{}, 75), StringDecoder.decode(new byte[]{}, 118));
        codes.put(StringDecoder.decode(new byte[]{}, 217), StringDecoder2.decode(new byte[]{}, 23));
        codes.put(StringDecoder.decode(new byte[]{}, 126), StringDecoder.decode(new byte[]{}, 17));
        codes.put(StringDecoder.decode(new byte[]{}, 194), StringDecoder2.decode(new byte[]{}, 172));
        codes.put(StringDecoder.decode(new byte[]{}, 235), StringDecoder.decode(new byte[]{}, 25));
        codes.put(StringDecoder2.decode(new byte[]{}, 110), StringDecoder.decode(new byte[]{}, 2));
        codes.put(StringDecoder2.decode(new byte[]{}, 48), StringDecoder2.decode(new byte[]{}, 118));
        codes.put(StringDecoder.decode(new byte[]{}, 171), StringDecoder2.decode(new byte[]{}, 169));
        codes.put(StringDecoder2.decode(new byte[]{}, 65), StringDecoder2.decode(new byte[]{}, 242));
        codes.put(StringDecoder.decode(new byte[]{}, 160), StringDecoder2.decode(new byte[]{}, 238));
        codes.put(StringDecoder.decode(new byte[]{}, 8), StringDecoder.decode(new byte[]{}, 188));
        return codes;
    }

    /**
     * 验证15位或18位身份证
     *
     */
    public static String validateIdCard(String ID){
        // Eleven check characters indexed by the weighted sum modulo 11, which always falls in 0
        // through 10, so every remainder has an entry.
        String[] ValCodeArr = {StringDecoder.decode(new byte[]{}, 84), StringDecoder.decode(new byte[]{}, 194), StringDecoder2.decode(new byte[]{}, 40), StringDecoder.decode(new byte[]{}, 44), StringDecoder.decode(new byte[]{}, 40), StringDecoder.decode(new byte[]{}, 9), StringDecoder.decode(new byte[]{}, 129), StringDecoder2.decode(new byte[]{}, 253), StringDecoder2.decode(new byte[]{}, 143), StringDecoder2.decode(new byte[]{}, 67), StringDecoder.decode(new byte[]{}, 142)};
        // Seventeen weights, one per prefix position, each parsed as an integer in the loop below.
        String[] Wi = {StringDecoder2.decode(new byte[]{}, 72), StringDecoder2.decode(new byte[]{}, 187), StringDecoder2.decode(new byte[]{}, 137), StringDecoder.decode(new byte[]{}, 198), StringDecoder.decode(new byte[]{}, 132), StringDecoder.decode(new byte[]{}, 101), StringDecoder2.decode(new byte[]{}, 45), StringDecoder.decode(new byte[]{}, 184), StringDecoder2.decode(new byte[]{}, 129), StringDecoder.decode(new byte[]{}, 215), StringDecoder2.decode(new byte[]{}, 51), StringDecoder.decode(new byte[]{}, 213), StringDecoder2.decode(new byte[]{}, 168), StringDecoder2.decode(new byte[]{}, 100), StringDecoder.decode(new byte[]{}, 92), StringDecoder2.decode(new byte[]{}, 13), StringDecoder2.decode(new byte[]{}, 26)};
        try {
            // Only 15- or 18-character input continues, and any other length returns at once. A
            // null ID throws here and is caught below.
            if (ID.length() != 15 && ID.length() != 18) {
                return StringDecoder.decode(new byte[]{}, 36);
            }
            String Ai = "";
            // For 18 characters the prefix drops the final check character.
            if (ID.length() == 18) {
                Ai = ID.substring(0, 17);
            } else if (ID.length() == 15) {
                // A 15-character ID is widened by inserting a decoded piece after its first six
                // characters and then appending characters 6 through 14.
                Ai = ID.substring(0, 6) + StringDecoder2.decode(new byte[]{}, 103) + ID.substring(6, 15);
            }
            if (!isValidIdBody(Ai)) return StringDecoder2.decode(new byte[]{}, 113);
            // The birth date fields are read at fixed offsets of the prefix: year at 6-9, month at
            // 10-11, day at 12-13.
            String strYear = Ai.substring(6, 10);
            String strMonth = Ai.substring(10, 12);
            String strDay = Ai.substring(12, 14);
            if (!isValidBirthDateFormat(strYear + StringDecoder.decode(new byte[]{}, 120) + strMonth + StringDecoder2.decode(new byte[]{}, 52) + strDay)){
                return StringDecoder2.decode(new byte[]{}, 215);
            }
            GregorianCalendar gc = new GregorianCalendar();
            SimpleDateFormat s = new SimpleDateFormat(StringDecoder.decode(new byte[]{}, 96));
            // Rejects a birth year more than 150 years before the current year, and any parsed
            // date later than now. For example, with current year Y, a birth year of Y-151 fails
            // and Y-150 passes. A parse failure throws into the catch.
            if ((gc.get(Calendar.YEAR) - Integer.parseInt(strYear) > 150) || (gc.getTime().getTime() - s.parse(strYear + StringDecoder.decode(new byte[]{}, 36) + strMonth + StringDecoder2.decode(new byte[]{}, 238) + strDay).getTime() < 0)){
                return StringDecoder.decode(new byte[]{}, 243);
            }
            // The month must be 1 to 12, so both 00 and 13 return here.
            if (Integer.parseInt(strMonth) > 12 || Integer.parseInt(strMonth) == 0){
                return StringDecoder.decode(new byte[]{}, 71);
            }
            // The day must be 1 to 31 whatever the month, so 00 and 32 return here.
            if (Integer.parseInt(strDay) > 31 || Integer.parseInt(strDay) == 0){
                return StringDecoder.decode(new byte[]{}, 9);
            }
            // Looks up the first two characters of the prefix as a region key, and a missing key
            // is the failure case.
            if (getRegionCodeMap().get(Ai.substring(0, 2)) == null) return StringDecoder2.decode(new byte[]{}, 208);
            int TotalSum = 0;
            for (int i = 0; i < 17; i++) {
                // Each character is multiplied by the weight at the same position, and a non-digit
                // character throws NumberFormatException into the catch. For example, if the total
                // is 134, then 134 % 11 = 2 and ValCodeArr[2] is chosen.
                TotalSum = TotalSum + Integer.parseInt(String.valueOf(Ai.charAt(i))) * Integer.parseInt(Wi[i]);
            }
            int modValue = TotalSum % 11;
            String strVerifyCode = ValCodeArr[modValue];
            Ai = Ai + strVerifyCode;
            // Only 18-character input is compared with the rebuilt string, so a 15-character ID
            // has no check character to verify.
            if (ID.length() == 18){
                if (!Ai.equals(ID) ) return StringDecoder.decode(new byte[]{}, 23);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached both after every check passes and after any exception caught above, which is
        // printed first.
        return StringDecoder.decode(new byte[]{}, 195);
    }
}
