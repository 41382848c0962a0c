package org.garrivan;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;

import org.apache.xpath.XPathAPI;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.traversal.NodeIterator;
import org.w3c.tidy.DOMNodeImpl;
import org.w3c.tidy.Tidy;
import org.xml.sax.InputSource;

/**
 * This class manages the search of nodes with an XPath critera
 */

public class XMLFilter {
    public static boolean debugMode = false;

    static {
        String lc_debugMode = System.getProperty("debugMode");
        // Debug output is enabled only by the system property debugMode=yes, in any letter case.
        if (lc_debugMode != null && lc_debugMode.toLowerCase().equals("yes"))
            debugMode = true;
        else
            debugMode = false;
    }

    /**
     * This function returns the xpath of a given node
     * 
     * @param in_node org.w3c.dom.Node The node we want the xpath
     * @param in_addIndexToPath Boolean If true, we add the index of this xpath
     *            in the path when several nodes match it. For instance
     *            /html/body/div/a[1]
     * @return String The xpath
     */
    public static String getXPath(Node in_node, boolean in_addIndexToPath) {
        if (in_node == null) {
            return "";
        }
        Node lc_parent = in_node.getParentNode();
        String lc_nodeName = in_node.getNodeName();
        // Text nodes use the XPath step text() rather than the DOM name "#text".
        if (lc_nodeName.equals("#text")) {
            lc_nodeName = "text()";
        }
        // Each branch tests the bare element name. Since the names differ, at most one branch adds
        // attribute predicates, each only when that attribute is present.
        if (lc_nodeName.equals("a")) { // For an <a> node, we add the attribute
                                        // class, if any
            Node lc_class = in_node.getAttributes().getNamedItem("class");
            if (lc_class != null) {
                lc_nodeName += "[@class='" + lc_class.getNodeValue() + "']";
            }
        }
        if (lc_nodeName.equals("font")) { // For an <font> node, we add the
                                            // attribute size and face, if any
            Node lc_size = in_node.getAttributes().getNamedItem("size");
            if (lc_size != null) {
                lc_nodeName += "[@size='" + lc_size.getNodeValue() + "']";
            }
            Node lc_face = in_node.getAttributes().getNamedItem("face");
            if (lc_face != null) {
                lc_nodeName += "[@face='" + lc_face.getNodeValue() + "']";
            }
        }
        if (lc_nodeName.equals("span")) { // For an <span> node, we add the
                                            // attribute class, if any
            Node lc_class = in_node.getAttributes().getNamedItem("class");
            if (lc_class != null) {
                lc_nodeName += "[@class='" + lc_class.getNodeValue() + "']";
            }
        }
        if (lc_nodeName.equals("table")) { // For an <table> node, we add the
                                            // attributes width and height, if any
            Node lc_width = in_node.getAttributes().getNamedItem("width");
            if (lc_width != null) {
                lc_nodeName += "[@width='" + lc_width.getNodeValue() + "']";
            }
            Node lc_height = in_node.getAttributes().getNamedItem("height");
            if (lc_height != null) {
                lc_nodeName += "[@height='" + lc_height.getNodeValue() + "']";
            }
        }
        if (lc_nodeName.equals("td")) { // For an <td> node, we add the
                                        // attributes width, height and valign, if any
            Node lc_width = in_node.getAttributes().getNamedItem("width");
            if (lc_width != null) {
                lc_nodeName += "[@width='" + lc_width.getNodeValue() + "']";
            }
            Node lc_height = in_node.getAttributes().getNamedItem("height");
            if (lc_height != null) {
                lc_nodeName += "[@height='" + lc_height.getNodeValue() + "']";
            }
            Node lc_valign = in_node.getAttributes().getNamedItem("valign");
            if (lc_valign != null) {
                lc_nodeName += "[@valign='" + lc_valign.getNodeValue() + "']";
            }
        }
        // Recursion stops at a child of the document node, which yields "/name", e.g. "/html".
        // Deeper nodes get the parent's path plus "/name", e.g. "/html/body/a". Parent steps are
        // built with the same index flag, so they can carry their own indexes.
        if (lc_parent != null && lc_parent.getParentNode() != null) {
            String lc_xpath = getXPath(lc_parent, in_addIndexToPath) + "/" + lc_nodeName;
            if (in_addIndexToPath) {
                while (lc_parent.getParentNode() != null) {
                    lc_parent = lc_parent.getParentNode();
                }
                // The whole document is searched from its root with the path built so far. The
                // 1-based index is appended only when more than one node matches. For example, the
                // third of three matches gives /html/body/div/a[3]. Nodes are compared by
                // identity.
                Vector lc_child = nodeWithXPath(lc_parent, lc_xpath); // childs
                                                                        // which
                                                                        // match
                                                                        // the
                                                                        // xpath
                if (lc_child != null && lc_child.size() > 1) { // if only one
                    // child, we don't
                    // need to keep
                    // the index!
                    for (int lc_nodeIndex = 0; lc_nodeIndex < lc_child.size(); lc_nodeIndex++) {
                        if (lc_child.get(lc_nodeIndex) == in_node) {
                            lc_xpath += "[" + (lc_nodeIndex + 1) + "]";
                        }
                    }
                    return lc_xpath;
                }
                return lc_xpath;
            }
            return lc_xpath;
        }
        return "/" + lc_nodeName;
    }

    public static String getXPath(Node in_node) {
        return getXPath(in_node, false);
    }

    /**
     * this function returns the url of a node. it a node is not an hypertext
     * link ('a' or rss's 'link' node) it returns the url given to n upper node
     * 
     * @param in_node Node The node we want to obtain the url
     * @return String
     */

    public static String getUrl(Node in_node) {
        if (in_node == null) {
            return null;
        }
        // Tidy nodes climb the parents until an "a" element is found and return its href. This
        // yields null when the root is passed with no "a" found, or when the "a" has no href (a
        // named anchor).
        if (in_node instanceof DOMNodeImpl) {
            String lc_nodeName = in_node.getNodeName();
            if (lc_nodeName.equals("a")) {
                Node lc_href = in_node.getAttributes().getNamedItem("href");
                return lc_href == null ? null : lc_href.getNodeValue();
            }
            return getUrl(in_node.getParentNode());
        } else { // the node is a XML document (RSS one)
            // Other DOMs are treated as RSS. The first "link" child of the node's grandparent
            // gives the URL, taken from its first child's value; the result is null when there is
            // no link.
            NodeList lc_childs = in_node.getParentNode().getParentNode().getChildNodes();
            for (int lc_index = 0; lc_index < lc_childs.getLength(); lc_index++) {
                Node lc_ChildNode = lc_childs.item(lc_index);
                if (lc_ChildNode.getNodeName().equals("link")) {
                    return lc_ChildNode.getChildNodes().item(0).getNodeValue();
                }
            }
            return null;
        }
    }

    /**
     * Display the xpath of a node
     */
    public static void logXPath(Node in_node) {
        if (in_node == null) {
            return;
        }
        System.out.println(getXPath(in_node));
    }

    /**
     * retrieve all nodes inside of a given <i>node</i> which answer a given
     * expression
     * 
     * @param in_node Node the node you are searching in
     * @param in_xpath String the Xpath expression
     * @return the nodes matching the xpath expression
     * 
     */
    public static Vector nodeWithXPath(Node in_node, String in_xpath) {
        try {
            Transformer serializer = TransformerFactory.newInstance().newTransformer();
            serializer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            // Tidy documents and other nodes are passed to XPathAPI as they are.
            NodeIterator nl = XPathAPI.selectNodeIterator(in_node, in_xpath);
            // When nothing matches, the result is an empty Vector; any failure, such as a bad
            // expression or a null node, gives null.
            Vector lc_nodes = new Vector();
            Node n;
            while ((n = nl.nextNode()) != null) {
                lc_nodes.add(n);
            }
            return lc_nodes;
        } catch (Throwable lc_exception) {
            lc_exception.printStackTrace();
            return null;
        }
    }

    static boolean isTextNode(Node in_node) {
        if (in_node == null) {
            return false;
        }
        short nodeType = in_node.getNodeType();
        // Both plain text and CDATA sections count as text.
        if (nodeType == Node.CDATA_SECTION_NODE
                || nodeType == Node.TEXT_NODE)
            return true;
        return false;
    }

    public static Vector loadLinks(Node in_document, String in_xpath) {
        // The result is the same as nodeWithXPath: null on failure, empty when nothing matches.
        try {
            return nodeWithXPath(in_document, in_xpath);
        } catch (Throwable lc_exception) {
            lc_exception.printStackTrace();
            return null;
        }
    }

    /**
     * The file in_fileName must be an HTML file; it creates a DOM object from
     * the given file.
     * 
     * @param in_fileName String The backupFileName path
     * @return Node The root node of the document
     */
    public static Node loadHTMLDocument(String in_fileName) {
        return loadDocument(in_fileName, true);
    }

    /**
     * The file in_fileName must be an RSS : an xml flux. This routine doesn't
     * include the parsing of HTMLPages inside of the fluxs
     * 
     * @param in_fileName String The backupFileName path
     * @return Node The root node of the document
     */
    public static Node loadRSSDocument(String in_fileName) {
        return loadDocument(in_fileName, false);
    }

    public static Node loadDocument(String in_fileName, boolean in_isHtmlFile) {
        try {
            if (in_isHtmlFile) {
                if (debugMode) {
                    System.out.println(
                            "-----------------------------------------------------------------------");
                    System.out.println(
                            "------------------ on va traiter le fichier html : " + in_fileName);
                    System.out.println(
                            "-----------------------------------------------------------------------");
                }
                // JTidy turns the HTML, read as ISO-8859-1, into XML. The tidied output is
                // written back into the given file, so the backup file holds it afterwards.
                Tidy lc_tidy = new Tidy();
                lc_tidy.setXmlOut(true);
                lc_tidy.setInputEncoding("ISO-8859-1");
                lc_tidy.setQuiet(true);
                lc_tidy.setShowWarnings(false);
                byte[] lc_html = Files.readAllBytes(new File(in_fileName).toPath());
                FileOutputStream lc_out = new FileOutputStream(in_fileName);
                Node lc_node = lc_tidy.parseDOM(new ByteArrayInputStream(lc_html), lc_out);
                lc_out.close();
                return lc_node;
            } else {
                if (debugMode) {
                    System.out.println(
                            "***********************************************************************");
                    System.out.println(
                            "*************** on va traiter le fichier xml : " + in_fileName);
                    System.out.println(
                            "***********************************************************************");
                }
                FileInputStream lc_in = new FileInputStream(in_fileName);
                InputSource in = new InputSource(lc_in);
                DocumentBuilderFactory dfactory = DocumentBuilderFactory.newInstance();
                // Namespace awareness lets XPath see namespaced RSS elements with their
                // namespaces.
                dfactory.setNamespaceAware(true);
                // the fetched flux must not resolve external entities
                try {
                    dfactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    dfactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                    dfactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                } catch (ParserConfigurationException lc_unsupported) {
                    // the parser doesn't support these features
                }
                Document doc;
                try {
                    doc = dfactory.newDocumentBuilder().parse(in);
                } finally {
                    lc_in.close();
                }
                return doc;
            }
        } catch (Throwable lc_exception) {
            lc_exception.printStackTrace();
            return null;
        }
    }
}
