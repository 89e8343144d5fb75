/*
 * Returns a value chosen by classId. An id of 0 yields z_2.a, and every other id, negatives
 * included, builds a new f_2 around FileConfigModel.Serializer.INSTANCE, so each such call gets a
 * fresh object.
 */
package app.transform2;

import Fc.z_2;

import Ce.f_2;

import app.editor.model.FileConfigModel;
import Tc.a_2;

public final class ProvideDefaultAction implements a_2 {
        public final int classId;

        public ProvideDefaultAction(int i) {
            this.classId = i;
        }

        @Override
        public final Object invoke() {
            switch (this.classId) {
                case 0:
                    return z_2.a;
                default:
                    return new f_2<>(FileConfigModel.Serializer.INSTANCE);
            }
        }
    }
