package app.ui.master;

import D0.b_2;
import Fc.z_2;
import Tc.p_2;
import app.lists.ListComposables;
import f0.O0_2;
import f0.k;
import java.util.ArrayList;
import n0.e_2;

/**
 * Serves two calls, picked by which constructor built the instance. The b_2 form sets kind 0 and
 * later calls box.b. The ListComposables form sets kind 1 and later calls lists.ListContent. The
 * number field is the first argument to box.b in kind 0, and the flag word for ListContent in kind
 * 1.
 */
public final class ComposableListCall implements p_2 {
    public final int kind;
    public final int number;
    public final Object receiver;
    public final Object argument;

    public ComposableListCall(b_2 owner, int idx, e_2 layoutProps, int changed) {
        this.kind = 0;
        this.receiver = owner;
        this.number = idx;
        this.argument = layoutProps;
    }

    /**
     * The int i becomes number and is later used as ListContent's flag word.
     */
    public ComposableListCall(ListComposables lists, ArrayList dateStats, int i) {
        this.kind = 1;
        this.receiver = lists;
        this.argument = dateStats;
        this.number = i;
    }

    @Override
    public final Object invoke(Object o, Object i) {
        switch (kind) {
            case 0:
                {
                    b_2 box = (b_2) receiver;
                    e_2 holder = (e_2) argument;
                    k composer = (k) o;
                    {
                        int j = ((Integer) i).intValue();
                        // Kind 0 always passes O0_2.a(49), whatever is stored.
                        box.b(number, holder, composer, O0_2.a(49));
                        return z_2.a;
                    }
                }
        }

        // any other kind
        ListComposables lists = (ListComposables) receiver;
        ArrayList dateStats = (ArrayList) argument;
        k composer = (k) o;
        {
            int j = ((Integer) i).intValue();
            // For kind 1, number gets bit 0 set before O0_2.a; for example, 2 becomes 3.
            lists.ListContent(dateStats, composer, O0_2.a(number | 1));
        }
        return z_2.a;
    }
}
