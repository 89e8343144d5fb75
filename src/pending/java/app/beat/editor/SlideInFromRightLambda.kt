package app.beat.editor

import androidx.compose.runtime.Composable

class SlideInFromRightLambda(
    val owner: PitchPanel
) : Function1<x.y_2, Unit> {
    @Composable
    override fun invoke(scope: x.y_2) {
       owner.Controls()
    }
}
