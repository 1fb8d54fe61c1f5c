/*
 * Serves as two shared Function0 instances selected by kind. Kind 0 does nothing and returns Unit.
 * Kind 1 builds a fresh jcifs BaseContext on each call, configured with short NetBIOS timeouts.
 */
package app.media;

import java.util.Properties;

import jcifs.config.PropertyConfiguration;
import jcifs.context.BaseContext;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SmbContextFactory extends Lambda implements Function0 {
    public static final SmbContextFactory INSTANCE = new SmbContextFactory(0, 0);
    public static final SmbContextFactory SMB_CONTEXT_FACTORY = new SmbContextFactory(0, 1);
    public final int kind;

    /**
     * The arity goes to Lambda; both shared instances pass 0, matching Function0.
     */
    public SmbContextFactory(int arity, int kind) {
        super(arity);
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                // The no-op kind returns Unit so callers can use it as an empty callback.
                return Unit.INSTANCE;
            // Any kind other than 0 builds a context, not just 1.
            default:
                {
                    // Short NetBIOS timeouts so unreachable shares fail fast
                    Properties properties = new Properties();
                    // Values are in milliseconds: 800 ms between NetBIOS retries, one retry, and
                    // 1500 ms socket timeout.
                    properties.setProperty("jcifs.netbios.retryTimeout", "800");
                    properties.setProperty("jcifs.netbios.retryCount", "1");
                    properties.setProperty("jcifs.netbios.soTimeout", "1500");
                    try {
                        // PropertyConfiguration declares a checked exception, which sneakyThrow
                        // passes up unchanged.
                        return new BaseContext(new PropertyConfiguration(properties));
                    } catch (Throwable thrown) {
                        throw sneakyThrow(thrown);
                    }
                }
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
