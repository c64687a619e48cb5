/*
 * String utilities: clip text to a maximum length, count one character, and check dotted-quad IPv4
 * text.
 */
package Shared;

public final class TextHelper {
    public static String checkText(String text, int maxLength){
        // Limits below 1 are raised to 1, so checkText("abc", 0) returns "a"; a null text gives
        // "".
        int allowedLength = maxLength < 1 ? 1 : maxLength;
        
        if (text == null) {
            return "";
        }
        
        if (text.length() > allowedLength){
            return text.substring(0, allowedLength);
        }
        
        return text;
    }
    
    public static boolean isValidIPv4(String ip) {
        if (ip == null || ip.isEmpty()) {
            return false;
        }
        
        // Counting dots first rejects text such as "1.2.3.4." or "1.2.3", which split would not
        // catch.
        if (countSeparator(ip, '.') != 3) {
            return false;
        }
        
        String[] tokens = ip.split("\\.");
        
        if (tokens.length != 4) {
            return false;
        }
        
        for(String token : tokens) {
            // Only digits are allowed, so signs, spaces and empty parts fail; leading zeros pass,
            // and "010" counts as 10.
            if (!token.matches("^\\d+$")) {
                return false;
            }
            
            try {
                // Digit strings too long for a long make parseLong throw, and the catch turns that
                // into false.
                long tokenValue = Long.parseLong(token);
                
                if (tokenValue < 0 || tokenValue > 255) {
                    return false;
                }
            }catch (Exception ex){
                return false;
            }
        }
        
        return true;
    }
    
    public static int countSeparator(String text, char seperator) {
        int count = 0;
        
        if (text == null) {
            return count;
        }
        
        char[] values = text.toCharArray();
        
        for(char value : values) {
            if (value == seperator) {
                count++;
            }
        }
        
        return count;
    }
    
}
