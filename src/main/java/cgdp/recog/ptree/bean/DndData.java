package cgdp.recog.ptree.bean;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Reads a tree file as ClustalW writes it (.dnd, .ph, .phb): a Newick tree,
 * "(name:length,(name:length,name:length)bootstrap:length);". Names may be quoted ('...'); a
 * colon inside a name is kept (e.g. "organism:gene:0.1"), the text after the last colon is the
 * length. A bootstrap value is an inner node's numeric label or a "[n]" after a length.
 * result() is null when the text is not such a tree.
 */
public class DndData
{
	private String m_text;
	private int m_pos;
	private Tree m_tree;

	public void read(String path) throws IOException
	{
		StringBuffer sb = new StringBuffer();
		BufferedReader reader = new BufferedReader(new InputStreamReader(
				new FileInputStream(path), "UTF-8"));
		try
		{
			String line;
			while ((line = reader.readLine()) != null)
				sb.append(line).append('\n');
		} finally
		{
			reader.close();
		}
		m_text = sb.toString();
		m_pos = 0;
		m_tree = new Tree();
		try
		{
			if (peek() != '(')
				throw new IllegalArgumentException("no tree");
			m_tree.setRoot(parseNode(null));
			if (peek() != ';')
				throw new IllegalArgumentException("no ';' at " + m_pos);
		} catch (RuntimeException e)
		{
			m_tree = null;
		}
	}

	public Tree result()
	{
		return m_tree;
	}

	/** The next character that is not white space (0 at the end). */
	private char peek()
	{
		while (m_pos < m_text.length() && Character.isWhitespace(m_text.charAt(m_pos)))
			m_pos++;
		// The 0 at the end makes every check against '(', ',', ')' or ';' fail there.
		return m_pos < m_text.length() ? m_text.charAt(m_pos) : 0;
	}

	private Node parseNode(Node parent)
	{
		Node node = m_tree.newNode();
		node.setParent(parent);
		if (peek() == '(')
		{
			do
			{
				// Skips the '(' on the first pass and each ',' after that.
				m_pos++;
				node.getChildren().addElement(parseNode(node));
			} while (peek() == ',');
			if (peek() != ')')
				throw new IllegalArgumentException("no ')' at " + m_pos);
			m_pos++;
		} else
		{
			node.setTip(true);
			m_tree.setNumTips(m_tree.getNumTips() + 1);
		}
		parseLabel(node);
		return node;
	}

	/**
	 * Reads "name:length[bootstrap]" up to the next ',', ')' or ';'.
	 */
	private void parseLabel(Node node)
	{
		StringBuffer label = new StringBuffer();
		String bracket = null;
		boolean isQuoted = false;
		for (; m_pos < m_text.length(); m_pos++)
		{
			char c = m_text.charAt(m_pos);
			// Quote characters are dropped; between them separators and '[' are kept as name text.
			if (c == '\'')
				isQuoted = !isQuoted;
			else if (isQuoted)
				label.append(c);
			else if (c == ',' || c == ')' || c == ';' || c == '(')
				break;
			else if (c == '[')
			{
				// m_pos is moved to the ']', which the loop's increment then steps past.
				int end = m_text.indexOf(']', m_pos);
				if (end < 0)
					throw new IllegalArgumentException("no ']' at " + m_pos);
				bracket = m_text.substring(m_pos + 1, end).trim();
				m_pos = end;
			} else if (c != '\n' && c != '\r')
				label.append(c);
		}
		String name = label.toString().trim();
		int colon = name.lastIndexOf(':');
		if (colon >= 0)
		{
			try
			{
				node.setUserLength(Double.parseDouble(name.substring(colon + 1).trim()));
				m_tree.setHasLengths(true);
				name = name.substring(0, colon).trim();
			} catch (NumberFormatException e)
			{
				// not a length: the colon belongs to the name
			}
		}
		// An inner node's integer label is its bootstrap value; a tip keeps a numeric name as its
		// name.
		if (!node.isTip() && isInteger(name))
			node.setBootstrapValue(Integer.parseInt(name));
		else if (name.length() > 0)
			node.appendName(name);
		// A "[n]" is applied after the label, so it wins over an inner node's numeric label.
		if (isInteger(bracket))
			node.setBootstrapValue(Integer.parseInt(bracket));
	}

	private static boolean isInteger(String str)
	{
		// null counts as not an integer, so a label without brackets sets nothing here.
		if (str == null)
			return false;
		try
		{
			Integer.parseInt(str);
			return true;
		} catch (NumberFormatException e)
		{
			return false;
		}
	}
}
