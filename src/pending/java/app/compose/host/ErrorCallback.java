/*
 * Failure callback that releases token from owner whatever Throwable, or null, it receives. The
 * throwable itself is never inspected.
 */
package app.compose.host;

import interaction.Owner;
import interaction.Token;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ErrorCallback implements Function1 {
    public final Owner owner;
    public final Token token;

    public ErrorCallback(Owner owner, Token token) {
        this.owner = owner;
        this.token = token;
    }

    @Override
    public final Object invoke(Object obj) {
        Throwable throwable = (Throwable) obj;
        owner.release(token);
        return Unit.INSTANCE;
    }
}
