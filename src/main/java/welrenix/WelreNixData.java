/*
 * Static tables that the canvas and the board code read directly: the menu and message texts, the
 * help lines, which of the 49 cells are holes, the board in play and three starting layouts. Each
 * LocaleStrings row holds 11 texts in the order of the constants below, and each HelpStrings row
 * holds 8 lines, so a new language needs a row of the right length in both tables at the same
 * index. CursorArray marks 33 holes; WelreNixMain.InitBoard copies a layout into BoardArray and
 * counts its 1s, giving 6 marbles for the cross, 9 for the plus and 32 for the full board.
 */
package welrenix;

/**
 * The game's text in nine languages, the board's shape and the starting layouts. Rows of
 * LocaleStrings and HelpStrings are picked by WelreNixCanvas.Locale, which the language screen
 * sets to 1-9; row 0 is never read. Boards are 7 x 7 cells indexed x + y * 7.
 */
public class WelreNixData
{
    // indexes into a LocaleStrings row
    public final static int MenuStart = 0;
    /**
     * MenuStart to MenuQuit are the three title menu entries; the title screen draws them, and the
     * language test uses them to tell the nine rows apart.
     */
    public final static int MenuHelp = 1;
    public final static int MenuQuit = 2;
    public final static int SelectBoard = 3;
    /**
     * Shown while a new board waits to start; the tests find it on screen before NewBoardFlag
     * clears.
     */
    public final static int GameGo = 4;
    /**
     * Shown when the last marble ends off the centre hole; the clock stops with it.
     */
    public final static int Incorrect = 5;
    /**
     * Shown when the last marble ends in the centre.
     */
    public final static int GameCompleted = 6;
    /**
     * Drawn while the left soft key has the game paused.
     */
    public final static int GamePause = 7;
    /**
     * GameContinue, GameMenu and GameQuit are drawn together when the right soft key is pressed
     * once in play; a second press quits to the title, and the left soft key resumes.
     */
    public final static int GameContinue = 8;
    public final static int GameMenu = 9;
    public final static int GameQuit = 10;

    // indexes into a HelpStrings row
    public final static int Help0 = 0;
    /**
     * Help0 to Help3 hold the rule split over four lines, and Help4 to Help7 hold the keys; the
     * help screen draws all eight in one paint, so the split lines read as one text.
     */
    public final static int Help1 = 1;
    public final static int Help2 = 2;
    public final static int Help3 = 3;
    public final static int Help4 = 4;
    public final static int Help5 = 5;
    public final static int Help6 = 6;
    public final static int Help7 = 7;

    /**
     * Row 0 is null so that the language key's digit can index rows directly: key 1 gives English,
     * 2 French, 3 German, 4 Italian, 5 Spanish, 6 Portuguese, 7 Dutch, 8 Swedish and 9 Danish. All
     * nine rows differ in their first three entries, which the language test relies on.
     */
    public final static String[][] LocaleStrings = {
        null,
        { "Start", "Help", "Quit", "Select a board", "GO!", "Incorrect! Not the centre",
          "Board completed!", "Pause", "Continue", "Menu", "Press again to quit" },
        { "Jouer", "Aide", "Quitter", "Choisissez un plateau", "Partez !", "Raté ! Pas au centre",
          "Plateau réussi !", "Pause", "Continuer", "Menu", "Rappuyez pour quitter" },
        { "Spielen", "Hilfe", "Beenden", "Brett wählen", "LOS!", "Falsch! Nicht in der Mitte",
          "Brett gelöst!", "Pause", "Weiter", "Menü", "Nochmal drücken zum Beenden" },
        { "Gioca", "Aiuto", "Esci", "Scegli un tavoliere", "VIA!", "Errato! Non al centro",
          "Tavoliere risolto!", "Pausa", "Continua", "Menu", "Premi ancora per uscire" },
        { "Jugar", "Ayuda", "Salir", "Elige un tablero", "¡YA!", "¡Mal! No está en el centro",
          "¡Tablero resuelto!", "Pausa", "Seguir", "Menú", "Pulsa otra vez para salir" },
        { "Jogar", "Ajuda", "Sair", "Escolha um tabuleiro", "JÁ!", "Errado! Fora do centro",
          "Tabuleiro resolvido!", "Pausa", "Continuar", "Menu", "Prima de novo para sair" },
        { "Spelen", "Hulp", "Stoppen", "Kies een bord", "GA!", "Fout! Niet in het midden",
          "Bord opgelost!", "Pauze", "Verder", "Menu", "Nogmaals drukken: stoppen" },
        { "Spela", "Hjälp", "Avsluta", "Välj en bräda", "KÖR!", "Fel! Inte i mitten",
          "Brädan klar!", "Paus", "Fortsätt", "Meny", "Tryck igen för att avsluta" },
        { "Spil", "Hjælp", "Afslut", "Vælg en plade", "KØR!", "Forkert! Ikke i midten",
          "Pladen er løst!", "Pause", "Fortsæt", "Menu", "Tryk igen for at afslutte" }
    };

    /**
     * Indexed by Locale like LocaleStrings. Sentences are broken across eight short lines, so
     * editing one line usually means rewrapping its neighbours; keep eight entries per row, as the
     * help test expects every line of the row on screen.
     */
    public final static String[][] HelpStrings = {
        null,
        { "Jump a marble over its", "neighbour into an empty", "hole to take it off. Leave",
          "the last one in the centre", "2/4/6/8 or joystick: move", "5 or fire: pick up, drop",
          "Fire on its hole: put back", "Left pause, right x2 quit" },
        { "Sautez par-dessus une", "voisine vers un trou vide", "pour l'enlever. Laissez la",
          "dernière bille au centre", "2/4/6/8, joystick: bouger", "5 ou feu: prendre, poser",
          "Feu sur son trou: annuler", "Gauche pause, droite x2 fin" },
        { "Springe mit einer Kugel", "über die Nachbarin ins", "leere Loch, sie fällt weg.",
          "Letzte Kugel in die Mitte!", "2/4/6/8, Joystick: bewegen", "5, Feuer: nehmen, ablegen",
          "Feuer auf ihr Loch: zurück", "Links Pause, rechts 2x Ende" },
        { "Salta con una biglia sopra", "la vicina in un buco vuoto", "per toglierla. Lascia",
          "l'ultima biglia al centro", "2/4/6/8, joystick: muovi", "5 o fuoco: prendi, posa",
          "Fuoco sul buco: annulla", "Sin. pausa, destro x2 esci" },
        { "Salta una canica sobre su", "vecina a un hueco vacío", "para quitarla. Deja la",
          "última canica en el centro", "2/4/6/8, joystick: mover", "5 o fuego: coger y soltar",
          "Fuego en su hueco: anular", "Izq. pausa, der. x2 salir" },
        { "Salte uma bola sobre a", "vizinha para um buraco", "vazio e retire-a. Deixe a",
          "última bola no centro", "2/4/6/8, joystick: mover", "5 ou fogo: pegar e largar",
          "Fogo no seu buraco: anular", "Esq. pausa, dir. x2 sair" },
        { "Spring met een knikker", "over de buur in een leeg", "gat om hem weg te nemen.",
          "Laatste knikker in midden", "2/4/6/8, joystick: bewegen", "5 of vuur: pak en leg neer",
          "Vuur op eigen gat: terug", "Links pauze, rechts 2x stop" },
        { "Hoppa med en kula över", "grannen till ett tomt hål", "så tas den bort. Lämna",
          "sista kulan i mitten", "2/4/6/8, styrspak: flytta", "5 eller eld: ta upp, släpp",
          "Eld på dess hål: ångra", "Vänster paus, höger x2 slut" },
        { "Hop med en kugle over", "naboen til et tomt hul", "så den fjernes. Lad den",
          "sidste kugle stå i midten", "2/4/6/8, joystick: flyt", "5 eller ild: tag op, slip",
          "Ild på eget hul: fortryd", "V. pause, højre x2 afslut" }
    };

    // 0 where the cursor may go: the holes of the cross board
    public final static int[] CursorArray = {
        1, 1, 0, 0, 0, 1, 1,
        1, 1, 0, 0, 0, 1, 1,
        0, 0, 0, 0, 0, 0, 0,
        0, 0, 0, 0, 0, 0, 0,
        0, 0, 0, 0, 0, 0, 0,
        1, 1, 0, 0, 0, 1, 1,
        1, 1, 0, 0, 0, 1, 1
    };

    // the board being played, 1 a marble and 0 empty; InitBoard fills it
    public final static int[] BoardArray = new int[49];

    // the starting layouts of boards 1 to 3
    public final static int[][] BoardLayouts = {
        { // cross
            0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 1, 0, 0, 0,
            0, 0, 1, 1, 1, 0, 0,
            0, 0, 0, 1, 0, 0, 0,
            0, 0, 0, 1, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0
        },
        { // plus
            0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 1, 0, 0, 0,
            0, 0, 0, 1, 0, 0, 0,
            0, 1, 1, 1, 1, 1, 0,
            0, 0, 0, 1, 0, 0, 0,
            0, 0, 0, 1, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0
        },
        { // every hole but the centre
            0, 0, 1, 1, 1, 0, 0,
            0, 0, 1, 1, 1, 0, 0,
            1, 1, 1, 1, 1, 1, 1,
            1, 1, 1, 0, 1, 1, 1,
            1, 1, 1, 1, 1, 1, 1,
            0, 0, 1, 1, 1, 0, 0,
            0, 0, 1, 1, 1, 0, 0
        }
    };
}
