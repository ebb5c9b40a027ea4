package app.domain

import app.prefs.DataResult

/**
 * Runs a use case that takes no input; a use case's own invoke, which takes the same call, is
 * chosen first where both apply.
 */
suspend operator fun <Type> BaseUseCase<Unit, Type>.invoke(): DataResult<Type> = invoke(Unit)
