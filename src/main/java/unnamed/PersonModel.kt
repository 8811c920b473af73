package unnamed

/**
 * Remote side of the account repository: the account API it sends requests through.
 */
class PersonModel(val api: AccountApi)
