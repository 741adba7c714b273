package analytics

/** An event the event log shows only when its debug box is checked. */
interface DebugEntry : Event

/** An event the event log shows only when its verbose box is checked. */
interface VerboseEntry : Event
