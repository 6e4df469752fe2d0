/*
 * Groups HTTP-style status codes with negative local error codes as mutable statics; each
 * instance's errorCode starts as ERROR_TIMEOUT.
 */
package com.solmevia.game.booster.fps.game.booster.pro.free.util;

public class ResultCodes
{
    public static int ERROR_TIMEOUT = -9996;
    public static int ERROR_NETWORK = -9995;
    public static int STATUS_OK = 200;
    public static int STATUS_NOT_FOUND = 404;
    public static int STATUS_UNAUTHORIZED = 401;
    public static int ERROR_UNKNOWN = -9999;
    public static int ERROR_CANCELLED = -9997;

    public int errorCode;
    /**
     * Copied from ERROR_UNKNOWN when the class loads; later changes to ERROR_UNKNOWN do not affect
     * it.
     */
    public static int DEFAULT_ERROR = ERROR_UNKNOWN;

    public ResultCodes()
    {
        errorCode = ERROR_TIMEOUT;
    }


}
