/*
 * Holds either a value created by the no-argument constructor or a supplied B4.c_2. getState and
 * setState cast state to T_2, while get casts it to B4.c_2, so calling a method meant for the
 * other form throws ClassCastException.
 */
package data.state

import A4.f_2

import G.k0_2

import Y1.V_2
import Y1.d_2
import Y1.j0_2
import Y1.u0_2
import Y1.x0_2

import android.content.Context

import ne.T_2
import ne.U_2

import app.ops.o_2

class UiStateHolder : B4.b_2 {
    /**
     * 无参构造时为状态流 T_2，否则为传入的 B4.c_2
     */
    @JvmField
    val state: Any

    constructor() {
        state = U_2.a(x0_2.b)
    }

    constructor(source: B4.c_2) {
        state = source
    }

    fun getState(): u0_2 {
        return (state as T_2<*>).value as u0_2
    }


    fun setState(newState: u0_2) {
        @Suppress("UNCHECKED_CAST")
        val flow = state as T_2<Any?>
        var value: Any?
        var next: Any?
        // 根据当前状态决定是否采用新状态，比较交换失败时重试
        do {
            value = flow.value
            val current = value as u0_2?
            next = when (current) {
                is j0_2, x0_2.b -> newState
                is d_2 -> if (newState.a > current.a) newState else current
                is V_2 -> current
                else -> throw NoWhenBranchMatchedException()
            }
            val nullSymbol = o_2.a
            if (value == null) value = nullSymbol
            if (next == null) next = nullSymbol
        } while (!flow.h(value, next))
    }

    override fun get(): Any {
        val context = (state as B4.c_2).a as Context
        return f_2(context, I4.b_2(), k0_2())
    }

}
