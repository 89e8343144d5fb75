/*
 * Walks a semantics tree from its root and records each node that still overlaps space no earlier
 * node has claimed, together with its visible region. The entry point seeds a RegionState with the
 * root bounds and starts the recursion. Each step clips the node's bounds to the remaining space,
 * stores the result, visits the children last to first and then, if hasCoveringChild holds,
 * subtracts the node's rect. The two property getters make that covering test.
 */
package app.semantics

import android.graphics.Region
import android.os.Trace
import androidx.collection.IntObjectMap
import androidx.collection.MutableIntObjectMap
import androidx.collection.emptyIntObjectMap
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.findRootCoordinates
import app.graphics.toRect
import app.ui.node.requireCoordinator

/**
 * Fallback rect for an uncovered leaf whose parent is missing or not placed.
 */
val DEFAULT_BOUNDS = Rect(0f, 0f, 10f, 10f)

/**
 * Maps the ids of the semantics nodes that are not fully covered by other nodes to the node
 * and its visible bounds. The root node is stored under -1.
 */
fun SemanticsProvider.collectUncoveredSemanticsNodes(): IntObjectMap<UncoveredSemanticsNode> {
    // The section is ended in finally, so the early return still closes it.
    Trace.beginSection("getAllUncoveredSemanticsNodesToIntObjectMap")
    try {
        val root = root()
        val rootNode = root.layoutNode

        if (!rootNode.isPlaced || !rootNode.isAttached) {
            return emptyIntObjectMap()
        }

        // 48 is only the initial capacity; the map grows as needed.
        val uncoveredNodes = MutableIntObjectMap<UncoveredSemanticsNode>(48)
        val unaccountedSpace = RegionState()
        // The unclaimed space starts as the whole root rect and shrinks as covering nodes are
        // subtracted.
        unaccountedSpace.set(toRect(root.bounds))
        // One RegionState serves as scratch for each node's own bounds during the whole walk.
        collectSemanticsNodes(unaccountedSpace, root, uncoveredNodes, root, RegionState())
        return uncoveredNodes
    } finally {
        Trace.endSection()
    }
}

fun collectSemanticsNodes(
    unaccountedSpace: RegionState,
    root: SemanticsNode,
    output: MutableIntObjectMap<UncoveredSemanticsNode>,
    current: SemanticsNode,
    region: RegionState
) {
    val currentRegion = unaccountedSpace.region
    val rootNodeId = root.id
    val layoutNode = current.layoutNode
    var currentNodeId = current.id

    val isDeactivated = !(layoutNode.isPlaced && layoutNode.isAttached)

    // Once no space remains, only the root goes on; a node that is not placed or not attached goes
    // on only if it is a leaf.
    if (
        (currentRegion.isEmpty.not() || currentNodeId == rootNodeId) &&
        (isDeactivated.not() || current.isLeaf)
    ) {
        val conf = current.config
        // Without a config, the bounds of the outer coordinator in root coordinates are used.
        val bounds = if (conf == null) {
            layoutNode.nodes.outerCoordinator.boundsInRoot()
        } else {
            val node = conf.node
            // Nodes with an OnClick action use boundsInRoot, others their bounding box in the
            // root; a detached node gets Rect.Zero.
            val useTouchBounds = current.owner.props[SemanticsActions.OnClick] != null
            if (!node.node.isAttached) {
                Rect.Zero
            } else if (!useTouchBounds) {
                val coordinator = node.requireCoordinator(8)
                coordinator.findRootCoordinates().localBoundingBoxOf(coordinator, true)
            } else {
                node.requireCoordinator(8).boundsInRoot()
            }
        }
        val currentNodeRect = toRect(bounds)
        // Overwrites whatever a previously visited node left in the shared region.
        region.set(currentNodeRect)

        // The root node is stored under -1.
        if (currentNodeId == rootNodeId) {
            currentNodeId = -1
        }
        // INTERSECT clips region to the unclaimed space, and op returns true only if something is
        // left: node 0,0-100,100 against space 50,0-200,100 leaves 50,0-100,100.
        if (region.region.op(currentRegion, Region.Op.INTERSECT)) {
            // Taken before the children run, since they overwrite the same region with their own
            // bounds.
            output[currentNodeId] = UncoveredSemanticsNode(current, region.snapshot())

            val children = current.getChildren()
            // Children run from last to first, so later children are clipped against the space
            // before earlier ones.
            var i = children.size - 1
            while (i >= 0) {
                val child = children[i]
                // A child flagged ExcludeFromTraversal is skipped together with its subtree.
                if (!child.modifier().props.contains(SemanticsProperties.ExcludeFromTraversal)) {
                    collectSemanticsNodes(
                        unaccountedSpace,
                        root,
                        output,
                        children[i],
                        region
                    )
                }
                i--
            }
            // Subtracted only after the children, so the node's own descendants are still matched
            // against the space it covers.
            if (current.hasCoveringChild) {
                // Example: space 0,0-200,100 minus node 0,0-100,100 leaves 100,0-200,100.
                currentRegion.op(
                    currentNodeRect.left,
                    currentNodeRect.top,
                    currentNodeRect.right,
                    currentNodeRect.bottom,
                    Region.Op.DIFFERENCE
                )
            }
        } else if (current.isLeaf) {
            // A leaf with no visible space left is still reported, with its parent's bounds or
            // DEFAULT_BOUNDS.
            val parent = current.parent
            val parentBounds = if (parent != null && parent.layoutNode.isPlaced) {
                parent.bounds
            } else DEFAULT_BOUNDS
            output[currentNodeId] = UncoveredSemanticsNode(current, toRect(parentBounds))
        } else if (currentNodeId == -1) {
            // A root that is not a leaf is stored even when the intersection left nothing.
            output[currentNodeId] = UncoveredSemanticsNode(current, region.snapshot())
        }
    }
}

/**
 * True when the node's coordinator is transparent or the node carries one of the hiding properties.
 */
val SemanticsNode.hasContentOrActions: Boolean
    get() {
        // False only when the coordinator is missing or not transparent and neither hiding
        // property is set.
        val coordinator = findCoordinator()
        val config = owner
        if (coordinator == null || !coordinator.isTransparent()) {
            if (!config.props.contains(SemanticsProperties.HideFromAccessibility) &&
                !config.props.contains(SemanticsProperties.InvisibleToUser)
            ) {
                return false
            }
        }
        return true
    }

/**
 * True when [hasContentOrActions] is false and the node merges its descendants or holds a
 * property whose key is flagged as important; such a node hides what lies behind it.
 */
val SemanticsNode.hasCoveringChild: Boolean
    get() {
        // A node that is transparent or carries a hiding property never counts as covering.
        if (!hasContentOrActions) {
            val config = owner
            // Without merging, the node covers only if one of its property keys is important, so
            // an empty property set gives false.
            if (!config.mergesDescendants) {
                config.props.forEach { key, _ ->
                    if (key.isImportant) {
                        return true
                    }
                }
                return false
            }
            // A node that merges its descendants covers whatever its properties are.
            return true
        }
        return false
    }
