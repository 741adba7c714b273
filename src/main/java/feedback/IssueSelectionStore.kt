package feedback

/** Tells whether the user has picked an issue on the feedback screen. */
internal interface IssueSelectionStore {
    fun isIssueSelected(): Boolean
}
