package app.common

/**
 * What a tool button's click handler acts on: its source of events (`PanelActions` takes it as the
 * editor's controller). Written from that caller; the first commit names it and holds none.
 */
class Component(val eventSource: Any)
