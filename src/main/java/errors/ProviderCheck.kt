package errors

/** Fails when the application does not implement a provider that a library screen needs. */
object ProviderCheck {
    fun fail(provider: Class<*>): Nothing =
        throw IllegalStateException("The application must implement ${provider.name}.")
}
