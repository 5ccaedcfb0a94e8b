package y4;

/** Stand-in for Firebase In-App Messaging DisplayCallbacksImpl. */
public class m_2 {
    public m_2(r impressionStorage, B4.a_2 clock, S_2 schedulers, Q_2 rateLimiter, C4.b_2 rateLimit, D_2 metricsLogger, g_2 dataCollection, C4.h_2 message, String trigger) {
    }
}
