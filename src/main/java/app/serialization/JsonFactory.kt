/*
 * Builds the project's Json instance: module registers every TimelineItem subclass that may appear
 * polymorphically, and createJson applies JsonConfigurator, which reads module back. Encoding a
 * TimelineItem writes the concrete class's serial name under the serialKey field, and decoding
 * reads that field to pick the subclass.
 */
package app.serialization

import adjustment.AdjustmentDraftModel
import adjustment.AudioFileDraftModel
import adjustment.DefaultDraft
import adjustment.EffectDraftModel
import adjustment.FilterDraftModel
import adjustment.StickerDraftModel
import adjustment.TextDraftModel
import app.timeline.TimelineItem
import app.timeline.process.BackgroundProcessModel
import app.timeline.process.CropProcessModel
import app.timeline.process.DragProcessModel
import app.timeline.process.FlipProcessModel
import app.timeline.process.RotateProcessModel
import app.timeline.process.ScaleProcessModel
import app.timeline.process.VolumeProcessModel
import kotlinx.serialization.json.Json
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.modules.polymorphic

object JsonFactory {

        val module = SerializersModule {
            // Fourteen subclasses are registered. A TimelineItem whose concrete class is not
            // listed here fails with SerializationException on encode, and an unrecognised
            // serialKey value fails on decode.
            polymorphic(TimelineItem::class) {
                subclass(AdjustmentDraftModel::class, AdjustmentDraftModel.serializer())
                subclass(AudioFileDraftModel::class, AudioFileDraftModel.serializer())
                subclass(FilterDraftModel::class, FilterDraftModel.serializer())
                subclass(StickerDraftModel::class, StickerDraftModel.serializer())
                subclass(TextDraftModel::class, TextDraftModel.serializer())
                subclass(DragProcessModel::class, DragProcessModel.serializer())
                subclass(DefaultDraft::class, DefaultDraft.serializer())
                subclass(FlipProcessModel::class, FlipProcessModel.serializer())
                subclass(RotateProcessModel::class, RotateProcessModel.serializer())
                subclass(BackgroundProcessModel::class, BackgroundProcessModel.serializer())
                subclass(ScaleProcessModel::class, ScaleProcessModel.serializer())
                subclass(CropProcessModel::class, CropProcessModel.serializer())
                subclass(VolumeProcessModel::class, VolumeProcessModel.serializer())
                subclass(EffectDraftModel::class, EffectDraftModel.serializer())
            }
        }

        /**
         * Each call builds a new Json from the defaults plus JsonConfigurator's settings.
         */
        fun createJson(): Json = Json(builderAction = JsonConfigurator())

}
