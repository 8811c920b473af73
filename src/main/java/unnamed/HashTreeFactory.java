/*
 * Builds authentication trees from a seed and signs messages with them. Signing feeds the whole
 * message to the tree's builder, then packages the builder's key, challenge, digest, parameters
 * and path into a TreeSignature.
 */
package unnamed;

public class HashTreeFactory {
    public static AuthTree createTree(KeyFormat algorithms, EncryptionMode keyEncryptionAlgorithm, int depth, byte[] seed, byte[] root) {
        // A missing or too-short root seed is reported and yields null instead of a tree, so
        // callers must check for null.
        if (root == null || root.length < algorithms.getSeedLength()) {
            ErrorReporter.report("root seed is less than ", algorithms.getSeedLength());
            return null;
        }
        // The size is two to the power of the tree height; for example, height 10 gives 1024.
        int size = 1 << algorithms.getTreeHeight();
        return new AuthTree(algorithms, keyEncryptionAlgorithm, depth, seed, size, root);
    }

    public static TreeSignature buildResult(TreeBuilder builder) {
        SerializedKeyPair keyResult = KeyPairEncoder.encode(builder.getKey(), builder.getChallenge(), builder.getDigest());

        return new TreeSignature(builder.getKey().getIndex(), keyResult, builder.getParameters(), builder.getPath());
    }


    public static TreeSignature buildFromBytes(AuthTree authTree, byte[] msg) {
        TreeBuilder builder = authTree.createBuilder();
        builder.update(msg, 0, msg.length);
        return buildResult(builder);
    }
}
