package cgdp.recog.hcluster;

import cgdp.recog.hcluster.tree.ClusterNode;
import cgdp.recog.tree.Node;

import java.util.LinkedList;

/**
 * Incremental parser of a tree in Newick form, e.g. "((3:0.1,5:0.1):0.2,7:0.3);": leaf names,
 * branch lengths after ":", internal labels ignored. A tree may come in several pieces.
 */
class ClusterTreeParser {

	/**
	 * Stays set across calls, so a tree split into several pieces builds one tree; clearRootNode
	 * resets it before another tree.
	 */
	private ClusterNode root;

	/** open internal nodes */
	private LinkedList stack = new LinkedList();

	/** node the next label or length belongs to, null when a new child is expected */
	private ClusterNode current;

	/**
	 * Holds a label or length cut at the end of one call, to be finished by the next.
	 */
	private StringBuffer token = new StringBuffer();

	private boolean inLength = false;

	/**
	 * Parses the first length characters of text; a label or length cut at that point is kept
	 * until the next call. Parsing the whole text (length = text length) ends the tree.
	 * @return the rest of text, not parsed yet
	 */
	String createTreeStructure(String text, int length) {
		for (int i = 0; i < length; i++) {
			char c = text.charAt(i);
			switch (c) {
			case '(':
				ClusterNode node = new ClusterNode("");
				attach(node);
				stack.addLast(node);
				current = null;
				break;
			case ',':
				flush();
				current = null;
				break;
			case ')':
				flush();
				// The closed node becomes current, so a following ":length" goes to it and a label
				// after ")" is dropped by flush.
				current = stack.isEmpty() ? null : (ClusterNode) stack.removeLast();
				break;
			case ':':
				flush();
				// A length with no label before it belongs to a new unnamed leaf.
				if (current == null) {
					current = new ClusterNode("");
					attach(current);
				}
				inLength = true;
				break;
			case ';':
				flush();
				break;
			default:
				if (!Character.isWhitespace(c)) {
					token.append(c);
				}
			}
		}
		// Only the end of the whole text ends the last token; a cut text keeps it for the next
		// call.
		if (length == text.length()) {
			flush();
		}
		return text.substring(length);
	}

	private void flush() {
		String t = token.toString();
		token.setLength(0);
		if (inLength) {
			inLength = false;
			if (t.length() > 0) {
				current.setDistance(Double.parseDouble(t));
			}
		} else if (t.length() > 0 && current == null) {
			current = new ClusterNode(t);
			attach(current);
		}
	}

	private void attach(ClusterNode node) {
		if (stack.isEmpty()) {
			root = node;
		} else {
			((ClusterNode) stack.getLast()).addChild(node);
		}
	}

	/**
	 * @return the root of the tree parsed, null when there is none
	 */
	Node getRootNode() {
		return root;
	}

	void clearRootNode() {
		root = null;
		stack.clear();
		current = null;
		token.setLength(0);
		inLength = false;
	}
}
