package com.tibco.spin.utils;

import java.io.UnsupportedEncodingException;

/**
 * Helpers for prefixed names and for the addresses written into generated WSDL.
 */
public class NameUtils
{
    /**
     * The default value of faultactor in generated fault schemas.
     */
    public static String getActorName()
    {
        return "";
    }

    /**
     * The prefix of a qualified name, or "" when it has none.
     */
    public static String getPrefix(String qname)
    {
        int index = qname.indexOf(':');
        return index < 0 ? "" : qname.substring(0, index);
    }

    /**
     * The local part of a qualified name, or the whole name when it has no prefix.
     */
    public static String getLocalName(String qname)
    {
        return qname.substring(qname.indexOf(':') + 1);
    }

    /**
     * Percent-encodes the characters that may not stand in an HTTP URI, non-ASCII ones as UTF-8.
     * Reserved characters, existing %XX escapes and spaces are kept.
     */
    public static String encodeHttpURL(String url)
    {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < url.length(); i++)
        {
            char c = url.charAt(i);
            if (c > 0x20 && c < 0x7f && "\"<>\\^`{|}".indexOf(c) < 0 || c == ' ')
            {
                sb.append(c);
                continue;
            }
            int end = Character.isHighSurrogate(c) && i + 1 < url.length() ? i + 2 : i + 1;
            try
            {
                byte[] bytes = url.substring(i, end).getBytes("UTF-8");
                for (int j = 0; j < bytes.length; j++)
                {
                    sb.append('%').append(Character.toUpperCase(Character.forDigit((bytes[j] >> 4) & 0xf, 16)))
                      .append(Character.toUpperCase(Character.forDigit(bytes[j] & 0xf, 16)));
                }
            }
            catch (UnsupportedEncodingException e)
            {
                throw new IllegalStateException(e.getMessage());
            }
            i = end - 1;
        }
        return sb.toString();
    }
}
