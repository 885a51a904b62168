package com.iflytek.BZMP;

public final class R {

}
