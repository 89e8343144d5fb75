/*
 * Two bodies behind one function type: the VideoEffectsView constructor renders the back button
 * and only casts the Int argument, while the rc.q_2 constructor passes each name with its whole
 * value list to builder.b unchanged.
 */
package app.timeline.effects

class MapEntryLambda : (Any?, Any?) -> Unit {
    val classId: Int
    val target: Any

    constructor(view: VideoEffectsView, i: Int) {
        classId = 0
        target = view
    }

    constructor(builder: rc.q_2) {
        classId = 1
        target = builder
    }

    override fun invoke(obj1: Any?, obj2: Any?) {
        when (classId) {
            0 -> {
                val view = target as VideoEffectsView
                val composer = obj1 as f0.k
                obj2 as Int
                view.renderBackButton(composer, f0.O0_2.a(1))
            }
            else -> {
                val builder = target as rc.q_2
                val name = obj1 as String
                @Suppress("UNCHECKED_CAST")
                val values = obj2 as List<String>
                builder.b(name, values)
            }
        }
    }
}
