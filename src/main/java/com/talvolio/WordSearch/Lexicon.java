/*
 * Stores a word list as a compact graph of letter nodes read from a binary stream and answers
 * pattern queries against it. load() reads a header, then each node's packed info and its outgoing
 * links. It places each node's links in a shuffled slot order, fixed per child count at
 * construction. findWords walks the graph from the root, matching fixed letters exactly and
 * treating '.' as any letter. It stops after twelve matches, and each wildcard visits children
 * from a random start, so repeated queries vary.
 */
package com.talvolio.WordSearch;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

public class Lexicon {
    /**
     * Packed per-node info in the layout described on NodeInfo; edges holds link values whose low
     * 16 bits are a node index.
     */
    private int[] nodes;
    private int[] edges;
    private int rootNode;

    private int nodeCount;

    private Random random = new Random();
    /**
     * childOrder[n] is a random permutation of 0..n-1, used for nodes with n children; index 0 is
     * left unset.
     */
    private int[][] childOrder = new int[27][];

    /**
     * The permutations are built first because load uses them; with a null stream nothing is
     * loaded until load is called.
     */
    public Lexicon(DataInputStream st) {
        for (int i = 1; i < 27; i++) {
            childOrder[i] = new int[i];
            for (int j = 0; j < i; j++)
                childOrder[i][j] = j;
            shuffle(childOrder[i]);
        }
        if (st != null)
            load(st);
    }

    /**
     * Scans the parent's links in order for a child holding letter, skipping links that point at
     * index nodeCount or beyond; returns -1 if none is found.
     */
    private int findChild(int parent, char letter) {
        int childCount = NodeInfo.childCount(nodes[parent]);
        int firstEdge = NodeInfo.childOffset(nodes[parent]);

        for (int i = 0; i < childCount; i++) {
            int nodeId = NodeLink.targetIndex(edges[firstEdge + i]);
            if (nodeId < nodeCount && NodeInfo.letter(nodes[nodeId]) == letter) {
                return nodeId;
            }
        }

        return -1;
    }

    /**
     * Returns the node index behind the parent's child-th link, with no bounds check.
     */
    private int getChild(int parent, int child) {
        int firstEdge = NodeInfo.childOffset(nodes[parent]);
        return NodeLink.targetIndex(edges[firstEdge + child]);
    }

    /**
     * Depth-first match of search below node: prefix is the text matched so far, and each step
     * consumes one character of search. A word is recorded only where the last character lands on
     * a word-end node.
     */
    private void collectWords(int node, String search, String prefix, ArrayList<String> results) {
        if (node < 0 || search == null || search.length() == 0)
            return;
        int child;
        int childCount, startOffset;

        // Wildcard: every child is tried, starting at a random one and wrapping, so which matches
        // are kept under the cap varies between calls.
        if (search.charAt(0) == '.') {
            childCount = NodeInfo.childCount(nodes[node]);
            if (childCount == 0)
                return;
            startOffset = random.nextInt(childCount);
            if (search.length() == 1) {
                for (int i = 0; i < childCount; i++) {
                    child = getChild(node, (i + startOffset) % childCount);
                    if (NodeInfo.isWordEnd(nodes[child])) {
                        results.add(prefix + NodeInfo.letter(nodes[child]));
                        // Results are capped at 12; the recursive branch below checks the same
                        // limit after each child.
                        if (results.size() >= 12)
                            return;
                    }
                }
                return;
            }
            for (int i = 0; i < childCount; i++) {
                child = getChild(node, (i + startOffset) % childCount);
                collectWords(child, search.substring(1), prefix + NodeInfo.letter(nodes[child]), results);
                if (results.size() >= 12)
                    return;
            }
            return;
        }
        // Fixed letter: only the one matching child is followed, and the search gives up when
        // there is none.
        child = findChild(node, search.charAt(0));
        if (child == -1)
            return;
        if (search.length() == 1) {
            if (NodeInfo.isWordEnd(nodes[child]))
                results.add(prefix + search.charAt(0));
            return;
        }
        collectWords(child, search.substring(1), prefix + search.charAt(0), results);
    }

    /**
     * E.g. the pattern .A. yields up to 12 three-letter words with A in the middle, in varying
     * order.
     */
    public ArrayList<String> findWords(String search) {
        ArrayList<String> results = new ArrayList<>();
        collectWords(rootNode, search, "", results);

        return results;
    }

    /**
     * Stream layout: a 4-byte signature, an unsigned 16-bit node count and a 32-bit edge count,
     * then for each node a 16-bit info value followed by its child links as 16-bit values.
     */
    public void load(DataInputStream dataStream) {
        try {
            byte[] signature = new byte[4];
            dataStream.read(signature, 0, 4);

            // Masking with 0xFFFF reads the count as unsigned, allowing up to 65535 nodes.
            nodeCount = dataStream.readShort() & 0xFFFF;
            int edgeCount = dataStream.readInt();

            if (!Arrays.equals(signature, new byte[]{'D', 'A', 'W', 'G'}) ||
                    nodeCount <= 0 || edgeCount <= 0)
                throw new IOException("Improperly formed lexicon file");
            nodes = new int[nodeCount];
            edges = new int[edgeCount + 1];
            int nodeEdgeOffset = 0;
            for (int node = 0; node < nodeCount; node++) {
                // The running edge offset is stored from bit 13 up, so childOffset can later find
                // the start of this node's block of links.
                nodes[node] = dataStream.readShort();
                int childCount = NodeInfo.childCount(nodes[node]);
                nodes[node] |= (nodeEdgeOffset << 13);
                for (int edge = 0; edge < childCount; edge++)
                    edges[nodeEdgeOffset + childOrder[childCount][edge]] = dataStream.readShort();
                nodeEdgeOffset += childCount;
            }
            // The first node read is the root.
            rootNode = 0;
        } catch (Throwable thrown) {
            // Failures, including the format check above, propagate unchecked because load
            // declares no exceptions.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Swaps each position in place with a randomly chosen position, which may be itself.
     */
    public void shuffle(int[] array) {
        int count = array.length;
        int other, temp;
        for (int i = 0; i < count; i++) {
            other = random.nextInt(count);
            temp = array[i];
            array[i] = array[other];
            array[other] = temp;
        }
    }

    // Rethrows any exception, checked or not, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    // Node layout: bits 0-4 letter, bit 6 word end, bits 7-11 child count, bits 13+ first edge offset.
    private static class NodeInfo {
        public static int childCount(int info) {
            return (info >> 7) & 0x001F;
        }

        public static int childOffset(int info) {
            // Takes a 24-bit field starting at bit 13.
            return (info >> 13) & 0xFFFFFF;
        }

        public static char letter(int info) {
            // Letter codes 0-25 map to A-Z.
            return (char) ((info & 0x001F) + 'A');
        }


        public static boolean isWordEnd(int info) {
            return ((info >> 6) & 1) == 1;
        }
    }

    private static class NodeLink {
        public static int targetIndex(int link) {
            // Only the low 16 bits name the target node, matching the unsigned 16-bit node count.
            return link & 0xFFFF;
        }
    }
}
