package daily.horoscope.analytics;

/**
 * Request codes must stay distinct from one another so results can be told apart.
 */
public interface RequestCodes {

    public static final String APP_NAME = "horscope";

    public static final int REQUEST_CODE_A = 1010;
    public static final int REQUEST_CODE_B = 1011;
    public static final int REQUEST_CODE_C = 1012;
    public static final int REQUEST_CODE_D = 1013;
    public static final int REQUEST_CODE_E = 1014;

    public static final int REQUEST_CODE_F = 1500;
}
