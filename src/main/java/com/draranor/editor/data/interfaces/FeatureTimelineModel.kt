package com.draranor.editor.data.interfaces

/** The timeline item base stands in app.timeline as TimelineItem. */
typealias FeatureTimelineModel = app.timeline.TimelineItem
