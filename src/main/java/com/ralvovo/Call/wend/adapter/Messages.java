/*
 * Builds the app's canned chat text when each class loads. The emoji code points in the nested
 * type class are turned into strings by Emoji and joined into fixed replies, user lines, photo
 * comments and live-chat lines. The strings sit in public static fields grouped by nested class,
 * so other code reads them directly by name; nothing here picks or orders them. A nested class
 * runs its field initializers the first time one of its fields is read, and that in turn
 * initializes type.
 */
package com.ralvovo.Call.wend.adapter;

public class Messages {


    /**
     * Holds Unicode code points as int because every entry except heart lies above 0xFFFF and
     * cannot fit in one Java char. The fields are not final, so they are not compile-time
     * constants and are read when the text classes initialize.
     */
    static class type {
        static int spakiti = 0x1F35C;
        static int chocolate = 0x1F36B;
        static int pizza = 0x1F355;
        static int sushi = 0x1F363;
        static int doughnut = 0x1F369;
        static int cookingEgges = 0x1F373;
        static int smileFace = 0x1F603;
        static int smileFaceCloseEyes = 0x1F60A;
        static int heartFace = 0x1F60D;
        static int redFace = 0x1F621;
        static int scaringFace = 0x1F631;
        static int laughFace = 0x1F602;
        static int kissFace = 0x1F618;
        static int kissFace_closeEyes = 0x1F61A;
        static int winkingFace = 0x1F609;
        static int stuckOutTongueWinkingFace = 0x1F61C;
        static int clappingHands = 0x1F44F;
        static int folded_hands = 0x1F64F;
        static int stars_glowing = 0x1F31F;
        static int boy_hi = 0x1F647;
        static int girl_hi = 0x1F64B;
        static int phone = 0x1F4F1;
        static int finger_right = 0x1F449;
        /**
         * This is the only value at or below 0xFFFF, so Emoji returns it as a single char rather
         * than a surrogate pair.
         */
        static int heart = 0x2764;
        static int see_no_evil_monkey = 0x1F648;
        static int hear_no_evil_monkey = 0x1F649;
        static int speak_no_evil_monkey = 0x1F64A;
        static int heartEyesCat = 0x1F63B;
        static int laughCat = 0x1F639;
        static int party_popper = 0x1F389;
        static int skull = 0x1F480;
        static int deliciousFood = 0x1F60B;
    }

    /**
     * Key of the intent extra that carries the hero's index from one screen to the next.
     */
    public static String intent_hero_index = "calling";


    /**
     * Turns a code point into a String. Character.toChars yields two chars, a surrogate pair, for
     * a value above 0xFFFF such as 0x1F35C, and one char for 0x2764. It throws
     * IllegalArgumentException for a value outside the Unicode range, which would make the
     * initialization of the calling class fail.
     */
    private static String Emoji(int code) {
        return new String(Character.toChars(code));
    }

    /**
     * Holds replies from the other side of the chat. Each numbered text reads as an answer to the
     * sendMessage field with the same number; for example, msg3 there asks an age and msg3 here
     * gives one. Edit both classes together to keep each question next to its answer by number.
     */
    public static class receiveMessage {

        public static String msg1 = "Hi my friend " + Emoji(type.kissFace) + " how are you ?";
        public static String msg2 = "Super ! thank you friend, it great to talk with you today " + Emoji(type.heartEyesCat);
        public static String msg3 = "we are 23 years " + Emoji(type.see_no_evil_monkey) + " but next month i will be 24 old years " + Emoji(type.clappingHands) + Emoji(type.clappingHands);
        public static String msg4 = "I love USA " + Emoji(type.heart) + Emoji(type.heart) + " it my home ";
        public static String msg5 = "Of course my friend " + Emoji(type.finger_right) + " just give me a moment please";
        public static String msg6 = "OMG ! So cute, thank your friend mee to i love you...big heart " + Emoji(type.heart);
        public static String msg7 = "i love Donat " + Emoji(type.doughnut) +Emoji(type.doughnut)+" it delicious I love it "+Emoji(type.deliciousFood)+Emoji(type.deliciousFood)+Emoji(type.deliciousFood);
        public static String msg8 = "My favorite cartoon is Sponge Bob " + Emoji(type.heartEyesCat) + Emoji(type.heartEyesCat);
        public static String msg9 = "Im happy to talk with you " + Emoji(type.heart) + Emoji(type.heart);
        public static String msg10 = "okey wait to trun on my camera ";
        public static String msg11 = "You welcome "+Emoji(type.kissFace) + Emoji(type.kissFace_closeEyes);
        public static String msg12 = "Im not jokbal but let me thinking about this joke " + Emoji(type.laughCat) + Emoji(type.laughCat)+" I asked my daughter if she seen my newspaper. She told me that newspapers are old school. She said that people use tablets nowadays and handed me her iPad. The fly didn\u2019t stand a chance. "+Emoji(type.laughFace) + Emoji(type.laughFace) + Emoji(type.laughFace);
        public static String msg13 = "Really ? OMG i love you so much " + Emoji(type.heartFace) + Emoji(type.heartFace) + Emoji(type.heartFace);
        public static String msg14 = "I don't know , i think is on a trip to Morocco";
        public static String msg15 = "Im in High school in paris " + Emoji(type.winkingFace);
        public static String msg16 = "Yes of course, Let be Friends for ever " + Emoji(type.heart);
        public static String msg17 = "Very easy, I just called my character Holly with a powerFull costume " + Emoji(type.laughCat);
        public static String msg18 = "i love " + Emoji(type.heart) + " this application, if you like it too give me 5 stars " + Emoji(type.stars_glowing) + " and cute comment " + Emoji(type.folded_hands);
        public static String msg19 = "";
        public static String msg20 = "";
        public static String msg21 = "";
        public static String msg22 = "";
        public static String msg23 = "";
        public static String msg24 = "";
        public static String msg25 = "";
        public static String msg26 = "";
        public static String msg27 = "";
        public static String msg28 = "";
        public static String msg29 = "Thank You for this chat i wish repeat this conversation " + Emoji(type.party_popper) + Emoji(type.party_popper);
        public static String msg30 = "Welcome, it nice to speak with you today " + Emoji(type.heartEyesCat) + Emoji(type.party_popper);

        /**
         * Holds nine stock replies to a shared photo, indexed 0 to 8, so a random pick must stay
         * below Comment_Photo.length. Each one ends with a space, so anything appended after it
         * stays separated. The trailing comma after the last element is allowed by Java.
         */
        public static String[] Comment_Photo = {
                "Awesome picture ! nice ",
                "So cute images, i love it ",
                "WOW it a wonderful pic ",
                "Thanks for sending me your photo, it cute ",
                "Cool ! what camera used for take this image ",
                "I love it, it beautiful ",
                "Very nice pic, i will save them in my Gallery ",
                "This image contains some flow, but it nice i love it thank's ",
                "Your are a amazing ",
        };
    }

    /**
     * Holds lines sent from the user's side. Besides the numbered msg fields it declares
     * commentPhoto1 and commentPhoto2, placed after msg5 and after msg10, where the exchange turns
     * to photos.
     */
    public static class sendMessage {

        public static String msg1 = "Hi " + Emoji(type.smileFaceCloseEyes);
        public static String msg2 = "Im good what about you ?";
        public static String msg3 = "How old are you ? " + Emoji(type.smileFace);
        public static String msg4 = "Where are you from Emma ?";
        public static String msg5 = "can you send me some of your photo please ?" + Emoji(type.speak_no_evil_monkey);
        public static String commentPhoto1 = "What do you think About me ?";
        public static String msg6 = "You are amazing i love you " + Emoji(type.kissFace);
        public static String msg7 = "what kind of food do you like ?";
        public static String msg8 = "what your favorite cartoon ? " + Emoji(type.winkingFace);
        public static String msg9 = "nice to meet you " + Emoji(type.smileFaceCloseEyes);
        public static String msg10 = "can you take a picture now ?";
        public static String commentPhoto2 = "Save photo for you";
        public static String msg11 = "Very nice picture i will save it Thank you Emma ";
        public static String msg12 = "tell me a joke " + Emoji(type.laughFace);
        public static String msg13 = "Do you know Im big fan of you";
        public static String msg14 = "where is cat noire ?";
        public static String msg15 = "what is your educational level " + Emoji(type.speak_no_evil_monkey);
        public static String msg16 = "is it possible to be friends ?";
        public static String msg17 = "How to fight bad guys ?" + Emoji(type.skull);
        public static String msg18 = "do you like this application ? ";
        public static String msg19 = "";
        public static String msg20 = "";
        public static String msg21 = "";
        public static String msg22 = "";
        public static String msg23 = "";
        public static String msg24 = "";
        public static String msg25 = "";
        public static String msg26 = "";
        public static String msg27 = "";
        public static String msg28 = "";
        public static String msg29 = "see you again " + Emoji(type.kissFace)+Emoji(type.kissFace);
        public static String msg30 = "thank you for this conversation " + Emoji(type.smileFaceCloseEyes);

    }

    /**
     * Holds text for the live-chat screen. live1 to live14 read as viewer messages, and liveAds1
     * and liveAds2 read as lines asking for a rating.
     */
    public static class getLive {

        public static String live1 = "LiveChat is begin cool " + Emoji(type.party_popper) + Emoji(type.party_popper);
        public static String live2 = "Hello every one...happy day " + Emoji(type.heartEyesCat);
        public static String live3 = Emoji(type.finger_right)+Emoji(type.finger_right) +" you are a amazing !!!";
        public static String live4 = "Nice ! Im from US california";
        public static String live5 = "I love you so much "+Emoji(type.heart)+Emoji(type.kissFace);
        public static String live6 = "Im glad to talk with you "+Emoji(type.heartFace);
        public static String live7 = "can you show us your toys ?"+Emoji(type.hear_no_evil_monkey);
        public static String live8 = "where is your parent ?"+Emoji(type.smileFace);
        public static String live9 = "do you go to school ?";
        public static String live10 = "what is your educational level "+Emoji(type.speak_no_evil_monkey);
        public static String live11 = "is it possible to be friends ?";
        public static String live12 = "I'm happy to see you "+Emoji(type.winkingFace);
        public static String live13 = "I like Mathematics and cartoon "+Emoji(type.stuckOutTongueWinkingFace);
        public static String live14 = "are you alone ? have you done the homework "+Emoji(type.see_no_evil_monkey);
        public static String liveAds1 = "i love this Application so much "+Emoji(type.heart)+Emoji(type.heart);
        /**
         * Builds a finger emoji, a space, five glowing-star emoji and then a newline, so the
         * sentence starts on a second line under the stars. The expression is split over three
         * source lines only for length.
         */
        public static  String liveAds2 = Emoji(type.finger_right)+" "+ Emoji(type.stars_glowing)+Emoji(type.stars_glowing)
                +Emoji(type.stars_glowing)+Emoji(type.stars_glowing)+Emoji(type.stars_glowing)
                +"\n I give you 5 starts to you...it a wonderful app chat";

    }

}
