package com.iflytek.BZMP;

public final class R$xml {
    /**
     * Generated ids for the XML resources config and file_paths.
     */
    public static final int config = 2131034112;
    public static final int file_paths = 2131034113;
}
