/*
 * Pairs a from string with a to string in two public, mutable fields.
 */
package com.renrarix.app.wyw.statics;

public class Urls
{
    public String from;
    public String to;
    
    public Urls(String from, String to)
    {
        this.from = from;
        this.to = to;
    }
}
