/*
 * Keeps one W3C DOM parsed from a string and reads values from it. setDocStringData must succeed
 * before getXMLValue or getAttributeItems is called, because both read the stored doc. getXMLValue
 * returns the first text child of the first element with a given name. getAttributeItems fills
 * Items with one attribute of every matching nested element.
 */
package zalradex.fun;

import java.io.InputStream;
import java.io.StringBufferInputStream;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class xmldocBean{
	private Document doc = null;
	private Vector Items = new Vector();

	/**
	 * Returns false if parsing fails and leaves doc unchanged, so it may still hold the previous
	 * document or null.
	 */
	public boolean setDocStringData(String XmlData){
		XmlData = charBean.togbkChinese(XmlData);
		boolean bRe = false;
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		DocumentBuilder parser;
		try{
			//no external entities
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setExpandEntityReferences(false);
			parser = factory.newDocumentBuilder();
			// StringBufferInputStream keeps only the low eight bits of each char; togbkChinese has
			// already made each char one GBK byte, so the parser gets the document's bytes intact.
			InputStream is = new StringBufferInputStream(XmlData);
			doc = parser.parse(is);
			bRe = true;
		}catch(Exception e){
			System.out.println("解析XML文档出错!" + e.getMessage());
			System.out.println("XML文档XmlData:" + XmlData);
		}
		return bRe;
	}

	public String getXMLValue(String name){
		// If no element has this name, item(0) is null and the next line throws
		// NullPointerException.
		NodeList nlist = doc.getElementsByTagName(name); 
		String value = null;
		// Only the first child node is read: <a><b/>x</a> gives the element b, whose node value is
		// null, so the result is "".
		if (nlist.item(0).getFirstChild() != null) {
			value = nlist.item(0).getFirstChild().getNodeValue(); 
		}
		if (value == null) value = "";
		return value;
	}

	public boolean getAttributeItems(String root, String TagName, String Attribute){
		boolean bRe = false;
		// Items is cleared first, so it holds only this call's values; an element lacking the
		// attribute adds "". The method returns false on every path.
		Items.clear();
		NodeList links = doc.getElementsByTagName(root); //search root
		NodeList subLinks = null; 
		for(int i = 0; i < links.getLength(); i++){
			Element link = (Element)links.item(i); 
			// Matches are searched among all descendants, so a TagName element inside two nested
			// root elements is added twice.
			subLinks = link.getElementsByTagName(TagName); 
			if(subLinks != null){	
				for(int j = 0; j < subLinks.getLength(); j++){
					//取属性值 
					Element subLink= (Element)subLinks.item(j); 
					Items.add(subLink.getAttribute(Attribute));					
				}
			}
		}
		return bRe;
	}

	public static void main(String[] args) {
		xmldocBean xmldocBean = new xmldocBean();
	}
}
