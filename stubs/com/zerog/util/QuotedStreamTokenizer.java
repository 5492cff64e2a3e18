/*
 * Stand-in for the launcher's own tokenizer library, which can't be had here. Written from the
 * calls of com.zerog.lax.LAX.parseArgs only: it splits a command line on white space and keeps
 * quoted strings whole, without their quotes.
 */
package com.zerog.util;

import java.io.IOException;
import java.io.Reader;

public class QuotedStreamTokenizer
{
    private Reader in;
    private int type;

    public QuotedStreamTokenizer(Reader in)
    {
        this.in = in;
    }

    /**
     * Type of the token last read: -10 a bare word, -11 a "double-quoted" string, -12 a
     * 'single-quoted' one.
     */
    public int getType()
    {
        return type;
    }

    /**
     * Returns the next token, or null at the end of the input. An unclosed quote runs to the end.
     */
    public String getNextToken() throws IOException
    {
        int c = in.read();
        while (c != -1 && Character.isWhitespace((char) c))
            c = in.read();
        if (c == -1)
            return null;
        StringBuffer tok = new StringBuffer();
        if (c == '"' || c == '\'')
        {
            int quote = c;
            type = (quote == '"') ? -11 : -12;
            while ((c = in.read()) != -1 && c != quote)
                tok.append((char) c);
        }
        else
        {
            type = -10;
            while (c != -1 && !Character.isWhitespace((char) c))
            {
                tok.append((char) c);
                c = in.read();
            }
        }
        return tok.toString();
    }
}
