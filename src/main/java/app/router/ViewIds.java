package app.router;

/**
 * Fields pair an unsuffixed name with a 0 suffix. Paired values are not adjacent, for example
 * viewIdA = 2131296835 while viewIdA0 = 2131297387.
 */
public final class ViewIds {
    public static final int viewIdA = 2131296835;
    public static final int viewIdA0 = 2131297387;
    public static final int viewIdB = 2131296837;
    public static final int viewIdB0 = 2131297392;
    public static final int viewIdC = 2131296842;
    public static final int viewIdC0 = 2131297394;
    public static final int viewIdD = 2131296858;
    public static final int viewIdD0 = 2131297395;
    public static final int viewIdE = 2131296863;
    public static final int viewIdE0 = 2131297399;
    public static final int viewIdF = 2131296864;
    public static final int viewIdF0 = 2131297410;
    public static final int viewIdG = 2131296868;
    public static final int viewIdG0 = 2131297422;
    public static final int viewIdH = 2131296875;
    public static final int viewIdH0 = 2131297423;
    public static final int viewIdI = 2131296898;
    public static final int viewIdI0 = 2131297439;
    public static final int viewIdJ = 2131296905;
    public static final int viewIdJ0 = 2131297440;
    public static final int viewIdK = 2131296939;
    public static final int viewIdK0 = 2131297441;
    public static final int viewIdL = 2131296949;
    public static final int viewIdL0 = 2131297444;
    public static final int viewIdM = 2131296963;
    public static final int viewIdM0 = 2131297445;
    public static final int viewIdN = 2131296964;
    public static final int viewIdN0 = 2131297446;
    public static final int viewIdO = 2131296965;
    public static final int viewIdO0 = 2131297454;
    public static final int viewIdP = 2131296967;
    public static final int viewIdP0 = 2131297455;
    public static final int viewIdQ = 2131296987;
    public static final int viewIdQ0 = 2131297456;
    public static final int viewIdR = 2131296988;
    public static final int viewIdR0 = 2131297457;
    public static final int viewIdS = 2131296989;
    public static final int viewIdS0 = 2131297459;
    public static final int viewIdT = 2131296990;
    public static final int viewIdT0 = 2131297461;
    public static final int viewIdU = 2131296995;
    public static final int viewIdU0 = 2131297463;
    public static final int viewIdV = 2131296996;
    public static final int viewIdV0 = 2131297466;
    public static final int viewIdW = 2131297130;
    public static final int viewIdW0 = 2131297467;
    public static final int viewIdX = 2131297138;
    public static final int viewIdX0 = 2131297469;
    public static final int viewIdY = 2131297140;
    public static final int viewIdY0 = 2131297470;
    public static final int viewIdZ = 2131297147;
    public static final int viewIdZ0 = 2131297471;
    /**
     * Lower-case groups add a third, 1-suffixed field, but only from LowerA to LowerT.
     */
    public static final int viewIdLowerA = 2131296495;
    public static final int viewIdLowerA0 = 2131297155;
    public static final int viewIdLowerA1 = 2131297476;
    public static final int viewIdLowerB = 2131296506;
    public static final int viewIdLowerB0 = 2131297158;
    public static final int viewIdLowerB1 = 2131297486;
    public static final int viewIdLowerC = 2131296528;
    public static final int viewIdLowerC0 = 2131297181;
    public static final int viewIdLowerC1 = 2131297487;
    public static final int viewIdLowerD = 2131296529;
    public static final int viewIdLowerD0 = 2131297186;
    public static final int viewIdLowerD1 = 2131297488;
    public static final int viewIdLowerE = 2131296530;
    public static final int viewIdLowerE0 = 2131297193;
    public static final int viewIdLowerE1 = 2131297489;
    public static final int viewIdLowerF = 2131296538;
    public static final int viewIdLowerF0 = 2131297323;
    public static final int viewIdLowerF1 = 2131297490;
    public static final int viewIdLowerG = 2131296539;
    public static final int viewIdLowerG0 = 2131297324;
    public static final int viewIdLowerG1 = 2131297491;
    public static final int viewIdLowerH = 2131296542;
    public static final int viewIdLowerH0 = 2131297325;
    public static final int viewIdLowerH1 = 2131297496;
    public static final int viewIdLowerI = 2131296543;
    public static final int viewIdLowerI0 = 2131297326;
    public static final int viewIdLowerI1 = 2131297498;
    public static final int viewIdLowerJ = 2131296548;
    public static final int viewIdLowerJ0 = 2131297327;
    public static final int viewIdLowerJ1 = 2131297500;
    public static final int viewIdLowerK = 2131296554;
    public static final int viewIdLowerK0 = 2131297328;
    public static final int viewIdLowerK1 = 2131297501;
    public static final int viewIdLowerL = 2131296568;
    public static final int viewIdLowerL0 = 2131297329;
    public static final int viewIdLowerL1 = 2131297518;
    public static final int viewIdLowerM = 2131296569;
    public static final int viewIdLowerM0 = 2131297330;
    public static final int viewIdLowerM1 = 2131297523;
    public static final int viewIdLowerN = 2131296613;
    public static final int viewIdLowerN0 = 2131297331;
    public static final int viewIdLowerN1 = 2131297525;
    public static final int viewIdLowerO = 2131296694;
    public static final int viewIdLowerO0 = 2131297332;
    public static final int viewIdLowerO1 = 2131297527;
    public static final int viewIdLowerP = 2131296725;
    public static final int viewIdLowerP0 = 2131297336;
    public static final int viewIdLowerP1 = 2131297530;
    public static final int viewIdLowerQ = 2131296756;
    public static final int viewIdLowerQ0 = 2131297359;
    public static final int viewIdLowerQ1 = 2131297541;
    public static final int viewIdLowerR = 2131296771;
    public static final int viewIdLowerR0 = 2131297361;
    public static final int viewIdLowerR1 = 2131297549;
    public static final int viewIdLowerS = 2131296773;
    public static final int viewIdLowerS0 = 2131297364;
    public static final int viewIdLowerS1 = 2131297550;
    public static final int viewIdLowerT = 2131296781;
    public static final int viewIdLowerT0 = 2131297368;
    public static final int viewIdLowerT1 = 2131297551;
    /**
     * From LowerU on, each group has only the unsuffixed and 0 fields.
     */
    public static final int viewIdLowerU = 2131296797;
    public static final int viewIdLowerU0 = 2131297370;
    public static final int viewIdLowerV = 2131296810;
    public static final int viewIdLowerV0 = 2131297375;
    public static final int viewIdLowerW = 2131296818;
    public static final int viewIdLowerW0 = 2131297376;
    public static final int viewIdLowerX = 2131296826;
    public static final int viewIdLowerX0 = 2131297377;
    public static final int viewIdLowerY = 2131296831;
    public static final int viewIdLowerY0 = 2131297381;
    public static final int viewIdLowerZ = 2131296833;
    public static final int viewIdLowerZ0 = 2131297386;
}
