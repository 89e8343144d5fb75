/*
 * Invoke builds a value by variant: 0 passes Y_2.a to a new f_2, 1 and 2 both return z_2.a, and
 * any other value passes the video file model serializer to a new f_2.
 */
package app.filter.adjustment;

import Ce.Y_2;
import Ce.f_2;

import Fc.z_2;

import file.models.VideoFileModel;

public final class ChoiceProvider implements Tc.a_2 {
    public final int variant;

    public ChoiceProvider(int variant) {
        this.variant = variant;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return new f_2(Y_2.a);
            case 1:
                return z_2.a;
            case 2:
                return z_2.a;
            default:
                return new f_2(VideoFileModel.Serializer.INSTANCE);
        }
    }
}
