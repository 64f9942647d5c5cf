/*
 * Holds a mutable set of sampling settings whose defaults are written twice, in the field
 * initializers and in reset, so changing a default means editing both places.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.StringDecoder;

public class SampleConfig {

    public float      ratio       = 0.1F;
    public long       intervalMillis       = 200L;
    public long       timeoutMillis = 3000L;
    public long       sizeLimit = 52L;
    public boolean    enabled        = true;
    public String tag      =  StringDecoder._se_v1("").intern();

    public void reset(){
        this.ratio 			    = 0.1F;
        this.intervalMillis 	= 200L;
        this.timeoutMillis 	    = 3000L;
        this.sizeLimit			    = 52l;
        this.enabled			= true;
        this.tag = StringDecoder._se_v1("").intern();
    }

    /**
     * Copy another config.
     */
    public void copyFrom(SampleConfig src){
        // A null source leaves every field as it was.
        if(src == null){
            return;
        }
        this.ratio 			= src.ratio;
        this.intervalMillis 	= src.intervalMillis;
        this.timeoutMillis 	= src.timeoutMillis;
        this.sizeLimit			= src.sizeLimit;
        this.enabled			= src.enabled;
        this.tag = src.tag;
    }

    public String toString(){
        StringBuilder sb = new StringBuilder(StringDecoder._se_v1("").intern()).append(this.ratio);
        String separator = StringDecoder._se_v1("").intern();
        // Writes the size limit before the timeout, not in field order, and puts the same
        // separator after each value.
        sb.append(separator).append(this.intervalMillis).append(separator).append(this.	sizeLimit).append(separator).append(this.timeoutMillis).append(separator).append(this.enabled	).append(separator);
        return StringUtil2.concat(sb, this.tag, StringDecoder._se_v1("").intern());
    }
}
