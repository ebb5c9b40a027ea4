package app.ui.base.dialog

/** The main activity's first app dialog, which asks for a rating. */
typealias FirstDialogFragment = app.ui.common.dialogs.fragments.RateAppDialogFragment
