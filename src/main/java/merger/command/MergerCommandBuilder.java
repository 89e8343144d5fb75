/*
 * Builds the ffmpeg argument list that re-encodes the merge job's current input into a temporary
 * MKV file, then hands the list as an array to mergerService to start the process. buildCommand
 * reads the job through commandFactory.mergeJob and gets its trim and duration strings from
 * commandFactory, so both public fields must be set before it is called. When the input has no
 * video or no audio, lavfi sources (nullsrc, anullsrc) are added, and the -map indices depend on
 * which of them were added. Frame rate, codecs, bitrates, size and colour range all come from the
 * job.
 */
package merger.command;

import com.selvivan.video_merger.constants.StoragePaths;
import com.selvivan.video_merger.mergerModule.mergerCommandFactory.MergeCommandHelper;
import com.selvivan.video_merger.mergerModule.model.CommandLine;
import com.selvivan.video_merger.mergerModule.model.InputFile;
import com.selvivan.video_merger.mergerModule.model.MergeJob;
import com.selvivan.video_merger.mergerModule.service.MergerService;

import java.util.Locale;

import utils.PathUtils;

public final class MergerCommandBuilder {
   public MergeCommandHelper commandFactory;
   public MergerService mergerService;

   public final void buildCommand() {
      MergeCommandHelper factory = this.commandFactory;
      MergeJob job = factory.mergeJob;
      int currentProcessIndex = job.getCurrentProcessIndex();
      // The file name comes from the segment index, so index 2 gives tempDir + "/temp_2.mkv".
      String tempFile = StoragePaths.tempDir + "/temp_" + job.getCurrentProcessIndex() + ".mkv";
      CommandLine.Builder builder = new CommandLine.Builder();

      builder.args.add("-y");
      builder.args.add("-hide_banner");
      if (job.getInputFiles() != null && job.getCurrentProcessIndex() >= 0
            && job.getCurrentProcessIndex() < job.getInputFiles().size() && !job.currentHasVideo()) {
         // Synthesizes a blank video stream for inputs without one, ahead of the trim options
         // so that they apply to the real input
         long height = job.getHeight();
         long width = job.getWidth();
         // The duration is divided by 1000, so it is read as milliseconds: 5300 becomes "5.3000".
         // Locale.US keeps the decimal separator a dot.
         double durationSec = job.getCurrentDuration() / 1000.0;
         String durationStrDummy = String.format(Locale.US, "%.4f", new Object[]{durationSec});
         String dummyInput = "-f lavfi -i nullsrc=size=" + width + "x" + height + ":duration=" + durationStrDummy;
         builder.addExtraArgs(dummyInput);
      }

      if (factory.hasStartTrim(currentProcessIndex)) {
         String startTrim = factory.formatStartTime(currentProcessIndex);
         builder.args.add("-ss");
         builder.args.add(startTrim);
      }

      if (factory.hasEndTrim(currentProcessIndex)) {
         String duration = factory.formatDurationSeconds(currentProcessIndex);
         builder.addExtraArgs(String.format(Locale.US, "-t %S", new Object[]{duration}));
      }

      // The real file is added only when the index lies inside the input list.
      if (job.getInputFiles() != null && job.getCurrentProcessIndex() >= 0
            && job.getCurrentProcessIndex() < job.getInputFiles().size()) {
         Object input = job.getInputFiles().get(job.getCurrentProcessIndex());
         String inputFile = PathUtils.getSafPathForRead(((InputFile)input).getMediaUri(), ((InputFile)input).getMediaPath());
         builder.addInput(inputFile);
      } else {
         builder.addInput("null");
      }

      // Input numbering depends on which sources were added. Without video, nullsrc is input 0 and
      // the file is input 1, and a silent source takes the next index. Audio and video maps 0:a:0
      // and 0:v:0; audio only maps 1:a and 0:v; video only maps 1:a and 0:v:0; neither maps 2:a
      // and 0:v.
      if (job.currentHasAudio()) {
         if (job.currentHasVideo()) {
            String mapAudio = "-map 0:a:0 -map 0:v:0";
            builder.addExtraArgs(mapAudio);
         } else {
            String mapAudio = "-map 1:a -map 0:v";
            builder.addExtraArgs(mapAudio);
         }
      } else {
         // Adds a silent audio source for inputs without audio
         builder.args.add("-f");
         builder.args.add("lavfi");
         builder.addArgPair("-i", "anullsrc=channel_layout=stereo:sample_rate=48000");
         if (job.currentHasVideo()) {
            String mapAudio = "-map 1:a -map 0:v:0";
            builder.addExtraArgs(mapAudio);
         } else {
            String mapAudio = "-map 2:a -map 0:v";
            builder.addExtraArgs(mapAudio);
         }
      }

      // Muting sets the volume to 0 from time 0 to the segment duration, for example
      // between(t,0.000,12.5), so the output still carries an audio track.
      if (job.getCurrentInput().isDeleteAudio()) {
         String endSec = factory.formatDurationSeconds(currentProcessIndex);
         builder.addExtraArgs("-af volume=enable='between(t,0.000," + endSec + ")':volume=0");
      }

      String fps = job.getFrameRate();
      builder.args.add("-r");
      builder.args.add(fps);
      String audioCodec = job.getAudioCodec().toString();
      builder.addAudioCodec(audioCodec);
      long audioBitrate = job.getAudioBitrate();
      builder.args.add("-b:a");
      // The bitrate is given in kilobits, so 192 becomes "192k".
      builder.args.add(audioBitrate + "k");
      long sampleRate = job.getSampleRate();
      builder.args.add("-ar");
      builder.args.add(String.valueOf(sampleRate));
      builder.args.add("-ac");
      builder.args.add("2");

      String durationSeconds = factory.formatDurationSeconds(currentProcessIndex);

      long height = job.getHeight();
      long width = job.getWidth();
      String hStr = String.valueOf(height);
      String wStr = String.valueOf(width);
      // The trim is kept only when the duration parses as a number above zero. A zero or
      // non-numeric value drops it, and the chain then starts at scale.
      String trimFilter = "trim=duration=" + durationSeconds + ",";
      try {
         if (!(Double.parseDouble(durationSeconds) > 0.0)) {
            trimFilter = "";
         }
      } catch (Exception e) {
         trimFilter = "";
      }

      // Scales to fit the target size while keeping the aspect ratio, then pads to center
      String scaleFilter = trimFilter
            + "scale=iw*min(" + wStr + "/iw\\," + hStr
            + "/ih):ih*min(" + wStr + "/iw\\," + hStr
            + "/ih):force_original_aspect_ratio=decrease,pad=" + wStr + ":" + hStr
            + ":(" + wStr + "-iw*min(" + wStr
            + "/iw\\," + hStr + "/ih))/2:(" + hStr
            + "-ih*min(" + wStr + "/iw\\," + hStr
            + "/ih))/2,setsar=1";

      // For a 1920x1080 target and a 1080x1920 clip, the factor is min(1.78, 0.5625) = 0.5625, so
      // the clip scales to about 607x1080 with a pad of about 656 px each side. The \, escapes
      // stop the commas inside min() from splitting the chain.
      builder.args.add("-vf");
      builder.args.add(scaleFilter);
      String videoCodec = job.getVideoCodec().toString();
      builder.args.add("-vcodec");
      builder.args.add(videoCodec);
      String profile = job.getConversionProfile();
      builder.args.add("-profile:v");
      builder.args.add(profile);
      String level = job.getLevel();
      if (!level.isEmpty()) {
         builder.args.add("-level");
         builder.args.add(level);
      }

      String pixelFmt = job.getPixelFormat();
      builder.addPixelFormat(pixelFmt);
      String crf = String.valueOf(job.getConstantRateFactor());
      builder.addArgPair("-crf", crf);
      builder.args.add("-fflags");
      builder.args.add("+genpts");
      String preset = job.getPreset();
      builder.addArgPair("-preset", preset);

      long videoTrackTimescale = job.getVideoTrackTimeScale();
      builder.args.add("-video_track_timescale");
      builder.args.add(videoTrackTimescale + "k");

      String colorRange = job.getColorRange();
      builder.addColorRange(colorRange);

      builder.output = tempFile;

      // Without real audio, the anullsrc input has no end, so -shortest ends the output with the
      // other streams.
      if (!job.currentHasAudio()) {
         builder.args.add("-shortest");
      }

      String retryFlags = job.getRetryFlags();
      if (retryFlags != null) {
         builder.addExtraArgs(retryFlags);
      }

      CommandLine commandLine = builder.build();

      mergerService.startFfmpegProcess(commandLine.toArray());
   }
}
