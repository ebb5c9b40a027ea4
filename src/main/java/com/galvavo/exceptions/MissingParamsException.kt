package com.galvavo.exceptions

/**
 * Thrown by a use case whose required input is null or empty; BaseUseCase reports it as a failure.
 */
class MissingParamsException : Exception()
