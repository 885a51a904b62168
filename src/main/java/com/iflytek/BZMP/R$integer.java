package com.iflytek.BZMP;

/**
 * These are IDs, not values; read each number with Resources.getInteger.
 */
public final class R$integer {
    public static final int animation_action_time = 0x7f0c0000;
    public static final int google_play_services_version = 0x7f0c0001;
    public static final int linkface_max_time = 0x7f0c0002;
}
