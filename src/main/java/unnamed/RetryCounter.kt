package unnamed

/** A mutable int shared by the steps of one polling chain. */
class RetryCounter {
    var value = 0
}
