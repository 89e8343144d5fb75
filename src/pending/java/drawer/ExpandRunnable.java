/*
 * Task that, when run, expands the held panel by calling its setExpanded with true.
 */
package drawer;

import panels.ExpandablePanel;

public final class ExpandRunnable implements Runnable {
    public final ExpandablePanel target;

    public ExpandRunnable(ExpandablePanel target) {
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.target.setExpanded(true);
    }
}
