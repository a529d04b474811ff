package unnamed;

/**
 * One pass of a bitsliced transform over a shared CipherState.
 */
interface BlockTransform {
    void processBlock(byte[] input, byte[] output);
}
