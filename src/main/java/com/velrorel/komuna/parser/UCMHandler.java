package com.velrorel.komuna.parser;

import com.velrorel.komuna.MainActivity;
import com.velrorel.komuna.data.Category;
import com.velrorel.komuna.data.DataOrganizer;
import com.velrorel.komuna.data.UCMObject;
import com.velrorel.komuna.data.UCMSubObject;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

// Handles parsing of the parsed XML file (an UCM category)
public class UCMHandler extends DefaultHandler {

    /*
     * The id of an (sub)category or an UCM object
     */
    private final static String ID = "id";

    /*
     * The order of a category or an UCM object
     */
    private static final String ORDER = "order";

    /*
     * The title of an (sub)category or an UCM object
     */
    private static final String TITLE = "title";

    /*
     * The name of an UCM object
     */
    private static final String NAME = "name";

    /*
     * The text of an UCM object
     */
    private static final String TEXT = "text";

    /*
     * The street of an UCM object
     */
    private static final String STREET = "street";

    /*
     * The housenumber of an UCM object
     */
    private static final String HOUSE = "hausnummer";

    /*
     * The telefon number of an UCM object
     */
    private static final String PHONE = "telefon";

    /*
     * The email of an UCM object
     */
    private static final String EMAIL = "email";

    /*
     * The internet address of an UCM object
     */
    private static final String INTERNET = "webseite";

    /*
     * The city of an UCM object
     */
    private static final String CITY = "city";

    /*
     * The zip code of an UCM object
     */
    private static final String ZIP = "zip";

    /*
     * The latitude of an UCM object
     */
    private static final String LATITUDE = "coordinate_y";

    /*
     * The longitude of an UCM object
     */
    private static final String LONGITUDE = "coordinate_x";

    /*
     * An UCM item can be a URL to an Komuna object. This is used in the menu list
     */
    private static final String IS_URL = "is_url";

    /*
     * The url address of an UCM object
     */
    private static final String URL = "url";

    /*
     * The subtitle of an UCM object. Mostly used for showing the subtitle of an event item in the event list.
     */
    private static final String SUB_TITLE = "subtitle";

    /*
     * An UCM object can have a image URL
     */
    private static final String IMAGE_URL = "img_url";

    /*
     * SUB items of UCM objects
     */
    private static final String SUB_UCM_OBJECT = "gui_content";
    private static final String SUB_UCM_DESC = "gui_description";
    private static final String SUB_UCM_HEADLINE = "gui_headline";

    /*
     * Category level 1,2,3. An Category consist of several UCM objects of with the same level.
     */
    private static final String CAT1 = "category1_array";
    private static final String CAT2 = "category2_array";
    private static final String CAT3 = "category3_array";

    /*
     * UCM Object
     */
    private static final String UCM_OBJECT = "Inhalte_object";

    /*
     * Show or not an UCM object on the startpage
     */
    private static final String SHOW_ON_START = "showOnStartpage";

    /*
     * The root of a category. This root object contains all other categories and UCM objects recursively
     */
    private Category category1 = null;

    /*
     * A category with level 2
     */
    private Category category2 = null;

    /*
     * A category with level 3
     */
    private Category category3 = null;

    /*
     * A object of an UCM object
     */
    private UCMObject ucmObject = null;

    /*
     * An sub-UCM object has "gui_headline", "gui_description" information
     */
    private UCMSubObject ucmSubObject = null;

    /*
     * Which category is currently active?
     */
    boolean isInCat1 = false;
    boolean isInCat2 = false;
    boolean isInCat3 = false;
    /*
     * Is the parser currently parsing a UCM Object?
     */
    boolean isInUCM = false;

    /*
     * The UCM parser can download different types of content (events, announcements, ....).
     * You can use this variable to discover if a category has point information (coordinates)
     */
    boolean hasPositionInformation = false;

    /*
     * A helper StringBuilder which contains the information of the current element (equals to the value of an element between <name>VALUE<name/>.
     * Example: <headline>Event1<headline/>. The builder will then contain the "Event1" value.
     */
    private StringBuilder builder = null;

    /*
     * The data organizer of the application
     */
    DataOrganizer dataOrganizer = null;

    /*
     * Constructor. You only initialize the Data organizer here.
     */
    public UCMHandler() {
        dataOrganizer = MainActivity.getDataOrganizer();
    }

    /*
     * Returns the root of the category (which is an array of categories and UCM objects).
     * These objects are also arrays which again contains categories and UCM objects recursively.
     */
    public Category getRootCategory() {
        return category1;
    }

    /*
     * Init different variables
     */
    @Override
    public void startDocument() throws SAXException {
        builder = new StringBuilder();
    }

    /*
     * Initialize new objects depending on what has to parse
     */
    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes)
            throws SAXException {
        super.startElement(uri, localName, qName, attributes);

        // Entering any category level clears isInUCM and the other level flags, so later
        // id/order/title elements go to that newest category until an object or deeper level
        // starts.
        if (localName.equalsIgnoreCase(CAT1)) {
            // A new category1_array replaces the root, so getRootCategory returns only the last
            // level-1 category in the document.
            category1 = new Category();
            isInCat1 = true;
            isInCat2 = false;
            isInCat3 = false;
            isInUCM = false;
        } else if (localName.equalsIgnoreCase(CAT2)) {
            // Only the current level-2 category is kept; it is attached to category1 when its end
            // tag arrives, so a category2_array outside a category1_array would fail there on a
            // null category1.
            category2 = new Category();
            isInCat1 = false;
            isInCat2 = true;
            isInCat3 = false;
            isInUCM = false;
        } else if (localName.equalsIgnoreCase(CAT3)) {
            category3 = new Category();
            isInCat1 = false;
            isInCat2 = false;
            isInCat3 = true;
            isInUCM = false;
        } else if (localName.equalsIgnoreCase(UCM_OBJECT)) {
            // isInUCM takes priority in endElement, so id, order and title inside an object go to
            // the object, not the enclosing category.
            ucmObject = new UCMObject();
            isInUCM = true;
        } else if( localName.equalsIgnoreCase(SUB_UCM_OBJECT) ) {
            // A new sub-object is created per gui_content; its headline and description are only
            // stored on ucmObject when the element closes.
            ucmSubObject = new UCMSubObject();
        }
    }

    /*
     * Here you add the value information of an element to the StringBuilder
     */
    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);

        // SAX may deliver one element's text in several chunks, so the text is appended and only
        // read in endElement.
        builder.append(ch, start, length);
    }

    /*
     * You parse the elements here with the helper StringBuilder function
     */
    @Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException {
        super.endElement(uri, localName, qName);

        // All three types of categories and UCM objects have ID and Oder information.

        if (localName.equalsIgnoreCase(ID)) {
            // Integer.valueOf throws NumberFormatException on empty or non-numeric text; UCMParser
            // wraps it, which aborts the whole parse.
            final int id = Integer.valueOf(builder.toString().trim());
            // The order of checks matters: an open UCM object wins over any category flag.
            if ( isInUCM ) {
                ucmObject.id = id;
            } else if ( isInCat1 ) {
                category1.id = id;
            } else if ( isInCat2 ) {
                category2.id = id;
            } else if ( isInCat3 ) {
                category3.id = id;
            }
        } else if (localName.equalsIgnoreCase(ORDER)) {
            final int order = Integer.valueOf(builder.toString().trim());
            if ( isInUCM ) {
                ucmObject.order = order;
            } else if ( isInCat1 ) {
                category1.order = order;
            } else if ( isInCat2 ) {
                category2.order = order;
            } else if ( isInCat3 ) {
                category3.order = order;
            }
        } else if (localName.equalsIgnoreCase(TITLE)) {
            final String title = builder.toString().trim();
            if ( isInUCM ) {
                ucmObject.title = title;
            } else if ( isInCat1 ) {
                category1.title = title;
            } else if ( isInCat2 ) {
                category2.title = title;
            } else if ( isInCat3 ) {
                category3.title = title;
            }
        }

        /*
         * Only root categories have the information if they should be shown on startpage or not.
         * Every category object is by default shown on startpage
         */
        else if (localName.equalsIgnoreCase(SHOW_ON_START)) {
            if ( isInCat1 ) {
                final String show = builder.toString().trim();
                // Only the exact text "0" hides a level-1 category; any other value leaves the
                // default.
                if (show.equals("0")) {
                    category1.showOnStartPage = false;
                }
            }
        }

        /*
         * This information is only useful for UCM objects and their sub objects
         */
        if (builder.length() > 0
                && builder.toString().trim().length() > 0
                ) {
            if (localName.equalsIgnoreCase(IS_URL)) {
                // Only the value 1 counts as true; a non-numeric value throws and aborts the
                // parse.
                ucmObject.isUrl = Integer.valueOf(builder.toString().trim()) == 1;
            } else if (localName.equalsIgnoreCase(NAME)) {
                ucmObject.name = builder.toString().trim();
            } else if (localName.equalsIgnoreCase(TEXT)) {
                ucmObject.text = builder.toString().trim();
            } else if (localName.equalsIgnoreCase(STREET)) {
                ucmObject.street = builder.toString().trim();
            } else if (localName.equalsIgnoreCase(HOUSE)) {
                ucmObject.housenumber = builder.toString().trim();
            } else if (localName.equalsIgnoreCase(ZIP)) {
                ucmObject.zipcode = builder.toString().trim();
            } else if (localName.equalsIgnoreCase(EMAIL)) {
                ucmObject.email = builder.toString().trim();
            } else if (localName.equalsIgnoreCase(PHONE)) {
                ucmObject.phone = builder.toString().trim();
            } else if (localName.equalsIgnoreCase(INTERNET)) {
                ucmObject.internet = builder.toString().trim();
            } else if (localName.equalsIgnoreCase(CITY)) {
                ucmObject.city = builder.toString().trim();
            } else if (localName.equalsIgnoreCase(LATITUDE)) {
                ucmObject.latitude = builder.toString().trim();
            } else if (localName.equalsIgnoreCase(LONGITUDE)) {
                ucmObject.longitude = builder.toString().trim();
            } else if (localName.equalsIgnoreCase(IMAGE_URL)) {
                ucmObject.imageUrl = builder.toString().trim();
            } else if (localName.equalsIgnoreCase(SUB_TITLE)) {
                ucmObject.subTitle = builder.toString().trim();
            } else if (localName.equalsIgnoreCase(URL)) {
                ucmObject.url = builder.toString().trim();
            } else if( localName.equalsIgnoreCase(SUB_UCM_HEADLINE) ) {
                // Assumes a gui_content start was seen; otherwise ucmSubObject is null or belongs
                // to an earlier object.
                ucmSubObject.headline = builder.toString().trim();
            } else if( localName.equalsIgnoreCase(SUB_UCM_DESC) ) {
                ucmSubObject.description = builder.toString().trim();
            }
        }

        /*
         * If we are in an UCM object we must parse and add the informations to the correct object, otherwise
         * the information will be added to the object where it does not belong!
         */
        if ( localName.equalsIgnoreCase(SUB_UCM_OBJECT)) {
            // The sub-object is attached to whichever UCM object is current, so gui_content is
            // expected inside Inhalte_object.
            ucmObject.subObjectsList.add(ucmSubObject);
        } else if (localName.equalsIgnoreCase(UCM_OBJECT)) {
            // Position counts only when both coordinates were non-empty, since empty ones are
            // never assigned.
            if ( ucmObject.latitude != null && ucmObject.longitude != null ) {
                // This flag is never reset, so once any object has coordinates every later level-1
                // category in the same parse is marked as having positions.
                hasPositionInformation = true;
            }
            // An object belongs to the deepest open category; category1 and category2 ids are
            // copied from the current parents, set before the object because ids are read at their
            // end tags.
            if ( isInCat1 ) {
                ucmObject.category1 = category1.id;
                category1.addUCMObject(ucmObject);
            } else if ( isInCat2 ) {
                ucmObject.category1 = category1.id;
                ucmObject.category2 = category2.id;
                category2.addUCMObject(ucmObject);
            } else if ( isInCat3 ) {
                ucmObject.category1 = category1.id;
                ucmObject.category2 = category2.id;
                ucmObject.category3 = category3.id;
                category3.addUCMObject(ucmObject);
            }
            isInUCM = false;
        } else if (localName.equalsIgnoreCase(CAT3)) {
            // A level-3 category is attached only when it closes, after all its objects and fields
            // have been collected.
            category2.addSubCategory(category3);
            // Objects and fields that follow a closed level-3 category belong to level 2 again.
            isInCat3 = false;
            isInCat2 = true;
        } else if (localName.equalsIgnoreCase(CAT2)) {
            category1.addSubCategory(category2);
            isInCat2 = false;
            isInCat1 = true;
        } else if (localName.equalsIgnoreCase(CAT1)) {
            isInCat1 = false;
            // Set at the end so the flag covers every object of the category parsed so far.
            category1.hasPositionInformation = hasPositionInformation;
        }

        // A new element will come, so we must reset our helper StringBuilder
        builder.setLength(0);
    }
}
