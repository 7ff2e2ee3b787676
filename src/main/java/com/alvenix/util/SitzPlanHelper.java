package com.alvenix.util;

import com.alvenix.AbschnittAuslastung;
import com.alvenix.BlockBezeichner;
import com.alvenix.GrafikElement;
import com.alvenix.Platz;
import com.alvenix.SaalObjectPolygon;
import com.alvenix.SaalObjektData;
import com.alvenix.VerkaufsArten;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Hilfsklasse um Saaldaten darzustellen.
 * 
 */

public class SitzPlanHelper {
	int platzBreite;
	int platzHoehe;
	double faktor;
	private Point correctPoint;

	SitzPlanHandler handler;

	SaalObjektData saalObjektData;
	String blockBez = "";
	private int selctedAbschnitt;

	Rectangle toolTipArea;

	VerkaufsArten[] verkaufsarten;

	private boolean onlySelectedAbschnitt = false,
			showOnlySelectedBlock = false;
	private Hashtable blockPlatzGrpPolyCache, polyCache,
			blockPolyMittelpunktCache;
	private final static int MAXANZ = 50;

	public SitzPlanHelper(SitzPlanHandler handler) {
		this.handler = handler;
	}

	/**
	 * Saalplan zentrieren im verfuegbaren Platz
	 * 
	 * @param availablePanelDim
	 *            zur Verfuegung stehender Platz
	 * @param neededPanelDim
	 *            Groesse des Saalplans
	 */
	public void centerSeatplan(Dimension availablePanelDim,
			Dimension neededPanelDim) {
		// der Faktor kann kleiner 1 sein wenn nicht der volle Panel verwendet
		// wird. Der Faktor ist so gerechnet das der Plan auf dem Bildschirm
		// komplett sichtbar ist.
		int correctX = 0, correctY = 0;

		// With a factor below 1, the axis that limits the scale is centred on the scaled size.
		// Example: panel 800x600, plan 1600x900, faktor 0.5; the height branch gives round((600 -
		// 450) / 2) = 75, and correctX stays 0. When both ratios are equal, neither branch runs
		// and both offsets stay 0.
		if (faktor != 1) {
			// Panel Seitenverhaeltnis groesser als das des Saalplans
			if ((double) availablePanelDim.width / neededPanelDim.width > (double) availablePanelDim.height
					/ neededPanelDim.height) {
				correctX = (int) Math
						.round((availablePanelDim.width - (neededPanelDim.width * faktor)) / 2);
				// This secondary-axis check compares unscaled sizes.
				if (neededPanelDim.height < availablePanelDim.height)
					correctY = (availablePanelDim.height - neededPanelDim.height) / 2;
			}
			// Panel Seitenverhaeltnis kleiner als das des Saalplans
			if ((double) availablePanelDim.width / neededPanelDim.width < (double) availablePanelDim.height
					/ neededPanelDim.height) {
				correctY = (int) Math
						.round((availablePanelDim.height - (neededPanelDim.height * faktor)) / 2);
				if (neededPanelDim.width < availablePanelDim.width)
					correctX = (availablePanelDim.width - neededPanelDim.width)
							/ 2;
			}
		} else {
			// At factor 1, each axis is centred only when the plan is smaller than the panel;
			// otherwise it starts at 0.
			if (neededPanelDim.width < availablePanelDim.width)
				correctX = (availablePanelDim.width - neededPanelDim.width) / 2;
			if (neededPanelDim.height < availablePanelDim.height)
				correctY = (availablePanelDim.height - neededPanelDim.height) / 2;
		}

		correctPoint = new Point(correctX, correctY);
	}

	/**
	 * Handles an edge from lastPoint to polyPoint that crosses yRef in either direction. Starting
	 * at lastPoint.x on the yRef line, it walks one pixel at a time towards polyPoint.x until it
	 * reaches the polygon boundary. The point found is appended to splittPoly, which is also
	 * returned. An edge that only touches yRef adds nothing here.
	 */
	private Polygon checkadditionalPoint(Polygon poly, Polygon splittPoly,
			Point lastPoint, Point polyPoint, int yRef) {
		Point tempPoint;
		if (lastPoint.y < yRef && polyPoint.y > yRef) {
			tempPoint = new Point(lastPoint.x, yRef);
			if (lastPoint.x < polyPoint.x) {
				// wenn der Punkt innerhalb ist, wandern bis er ausserhalb
				// vom Polygon ist, ansonsten wandern bis der Punkt
				// innerhalb des Polygons liegt
				if (poly.contains(tempPoint)) {
					// Starting inside, the walk has no stop at polyPoint.x and ends only at the
					// first x outside the polygon.
					while (poly.contains(tempPoint))
						tempPoint.x++;
				} else {
					// Starting outside, the walk is bounded by polyPoint.x, so it ends there if
					// the polygon is never entered.
					while (!poly.contains(tempPoint)
							&& tempPoint.x < polyPoint.x)
						tempPoint.x++;
				}
			} else if (lastPoint.x > polyPoint.x) {
				if (poly.contains(tempPoint)) {
					while (poly.contains(tempPoint))
						tempPoint.x--;
				} else {
					while (!poly.contains(tempPoint)
							&& tempPoint.x > polyPoint.x)
						tempPoint.x--;
				}
			}
			splittPoly.addPoint(tempPoint.x, tempPoint.y);
		}
		if (lastPoint.y > yRef && polyPoint.y < yRef) {
			tempPoint = new Point(lastPoint.x, yRef);
			if (lastPoint.x < polyPoint.x) {
				// wenn der Punkt innerhalb ist, wandern bis er ausserhalb
				// vom Polygon ist, ansonsten wandern bis der Punkt
				// innerhalb des Polygons liegt
				if (poly.contains(tempPoint)) {
					while (poly.contains(tempPoint))
						tempPoint.x++;
				} else {
					while (!poly.contains(tempPoint)
							&& tempPoint.x < polyPoint.x)
						tempPoint.x++;
				}
			} else if (lastPoint.x > polyPoint.x) {
				if (poly.contains(tempPoint)) {
					while (poly.contains(tempPoint))
						tempPoint.x--;
				} else {
					while (!poly.contains(tempPoint)
							&& tempPoint.x > polyPoint.x)
						tempPoint.x--;
				}
			}
			splittPoly.addPoint(tempPoint.x, tempPoint.y);
		}
		return splittPoly;
	}

	/**
	 * Index des Abschnitt-Grafikelements ermitteln, in dessen Polygon der
	 * angegebene Punkt liegt
	 * 
	 * @param point
	 *            Punkt fuer die Ermittlung
	 * @param elemente
	 *            Grafikelemente des Saals
	 * @return Index oder -1
	 */
	public int getAbschnittNr(Point point, GrafikElement[] elemente) {
		int nr = -1;
		Polygon poly;
		// das passende Abschnittspolygon suchen
		for (int i = 0; i < elemente.length; i++)
			if (elemente[i].art == GrafikElement.ABSCHNITT) {
				// umrechnen
				poly = translatePoly((Polygon) polyCache.get(new Integer(
						elemente[i].schluessel)));
				// The first section in array order that contains the point wins. A missing cached
				// polygon translates to an empty one and never matches.
				if (poly.contains(point)) {
					nr = i;
					break;
				}
			}
		return nr;
	}

	public String getBlockBez() {
		return this.blockBez;
	}

	/**
	 * Mittelpunkt vom selektierten Block Polygon holen.<br>
	 * 
	 * 
	 * @param punkt
	 *            Punkt von der Map
	 * @return Punkt mit gerechnetem Mittelpunkt
	 */
	public Point getBlockCenterPoint(Point punkt) {
		if (this.blockBez != null && this.blockBez.length() > 0)
			return (Point) blockPolyMittelpunktCache.get(this.blockBez);
		// Without a highlighted block, this undoes centring and scaling to get a plan coordinate.
		// Example: punkt x 275, correct x 75, faktor 0.5 gives x 400.
		return new Point((int) ((punkt.x - this.correctPoint.x) / this.faktor),
				(int) ((punkt.y - this.correctPoint.y) / this.faktor));
	}

	/**
	 * Einen Block als Polygon ermitteln
	 * 
	 * 
	 * @return Polygon mit dem Block
	 */
	private Polygon getBlockPoly(int xabstand, int yAbstand, int x, int y,
			int maxX, int maxY, Platz[] plaetze, int platzBreite,
			int platzHoehe) {
		// The outline is assembled clockwise: top edge left to right, right side top to bottom,
		// bottom edge right to left, then back up the left. The top-right and bottom-left lists
		// are walked backwards because they are collected in the opposite direction. All points
		// are in unscaled plan coordinates and are offset outward by the margins and the seat
		// size.
		Point point;
		Vector punkte;
		Polygon poly = new Polygon();

		punkte = getTopLeftPoints(x, y, new Vector(), plaetze);

		for (int i = 0; i < punkte.size(); i++) {
			point = (Point) punkte.elementAt(i);
			poly.addPoint(point.x - xabstand, point.y - yAbstand);
		}
		punkte = getTopRightPoints(maxX, y, new Vector(), plaetze);

		for (int i = punkte.size() - 1; i >= 0; i--) {
			point = (Point) punkte.elementAt(i);
			poly.addPoint(point.x + platzBreite + xabstand, point.y - yAbstand);
		}
		punkte = getBottomRightPoints(maxX, maxY, new Vector(), plaetze);

		for (int i = 0; i < punkte.size(); i++) {
			point = (Point) punkte.elementAt(i);
			poly.addPoint(point.x + platzBreite + xabstand, point.y
					+ platzHoehe + yAbstand);
		}
		punkte = getBottomLeftPoints(x, maxY, new Vector(), plaetze);

		for (int i = punkte.size() - 1; i >= 0; i--) {
			point = (Point) punkte.elementAt(i);
			poly.addPoint(point.x - xabstand, point.y + platzHoehe + yAbstand);
		}
		return poly;
	}

	/**
	 * Gibt den Blockmittelpunkt vom Cache zurueck.
	 * 
	 * @param blockBez
	 *            Blockbezeichnung
	 * @return Block Mittelpunkt.
	 */
	public Point getBlockPolyMittelpunktCache(String blockBez) {
		return (Point) blockPolyMittelpunktCache.get(blockBez);
	}

	/**
	 * Minimum und Maximum aus PlatzListe zurueckgeben
	 * 
	 * 
	 * @return x,y min und max
	 */
	private Rectangle getBlockRectangle(Platz[] blkPlaetze) {
		// The result holds min x/y and the spread of the seat origins (max minus min), not the
		// area covered including seat size. Blocks passed in always have at least one seat.
		int x = Integer.MAX_VALUE, y = Integer.MAX_VALUE, maxX = Integer.MIN_VALUE, maxY = Integer.MIN_VALUE;

		for (int i = 0; i < blkPlaetze.length; i++) {
			if (blkPlaetze[i].x < x)
				x = blkPlaetze[i].x;
			if (blkPlaetze[i].y < y)
				y = blkPlaetze[i].y;
			if (blkPlaetze[i].x > maxX)
				maxX = blkPlaetze[i].x;
			if (blkPlaetze[i].y > maxY)
				maxY = blkPlaetze[i].y;
		}
		return new Rectangle(x, y, maxX - x, maxY - y);
	}

	/**
	 * Linke untere Randpunkte fuer ein Polygon der Plaetze ermitteln
	 * <br>
	 * Dazu verwende ich zwei Pointer einen fuer X und einen fuer Y. Y
	 * verwende ich als Grenze; aendert sich der Wert, werden Eckpunkte
	 * gesetzt.
	 * 
	 * @return neue Punkt Vector
	 * @param vector
	 *            referenz Vector
	 * @param startx
	 *            start wert X
	 * @param starty
	 *            startwert Y
	 */
	private Vector getBottomLeftPoints(int startx, int starty, Vector vector,
			Platz[] blkPlaetze) {
		// Bottom walk: maxY only increases, moving right from the leftmost column
		// until the block's bottom y is reached.
		Point lastPoint = null;
		int xPointer = startx;
		boolean startPoint = true;
		int maxY = Integer.MIN_VALUE;
		for (; maxY < starty;) {
			for (int i = 0; i < blkPlaetze.length; i++) {
				if (blkPlaetze[i].x == xPointer && blkPlaetze[i].y > maxY)
					maxY = blkPlaetze[i].y;
			}
			if (startPoint) {
				lastPoint = new Point(startx, maxY);
				startPoint = false;
			}
			if (lastPoint.y != maxY) {
				vector.addElement(lastPoint);
				vector.addElement(new Point(xPointer, lastPoint.y));
				lastPoint = new Point(xPointer, maxY);
			}
			xPointer = getNextXRightBottomPointer(blkPlaetze, xPointer, maxY);
			if (xPointer == Integer.MAX_VALUE)
				break;
		}
		vector.addElement(lastPoint);

		return vector;
	}

	/**
	 * Rechte untere Randpunkte, von rechts nach links <br>
	 * Dazu verwende ich zwei Pointer einen fuer X und einen fuer Y. Y
	 * verwende ich als Grenze; aendert sich der Wert, werden Eckpunkte
	 * gesetzt.
	 * 
	 * @return neue Punkt Vector
	 * @param vector
	 *            referenz Vector
	 * @param startx
	 *            start wert X
	 * @param starty
	 *            startwert Y
	 */
	private Vector getBottomRightPoints(int startx, int starty, Vector vector,
			Platz[] blkPlaetze) {
		// Bottom walk from the rightmost column moving left.
		Point lastPoint = null;
		int xPointer = startx;
		boolean startPoint = true;
		int maxY = Integer.MIN_VALUE;
		for (; maxY < starty;) {
			for (int i = 0; i < blkPlaetze.length; i++) {
				if (blkPlaetze[i].x == xPointer && blkPlaetze[i].y > maxY)
					maxY = blkPlaetze[i].y;
			}
			if (startPoint) {
				lastPoint = new Point(startx, maxY);
				startPoint = false;
			}
			if (lastPoint.y != maxY) {
				vector.addElement(lastPoint);
				vector.addElement(new Point(xPointer, lastPoint.y));
				lastPoint = new Point(xPointer, maxY);
			}
			xPointer = getNextXLeftBottomPointer(blkPlaetze, xPointer, maxY);
			if (xPointer == Integer.MIN_VALUE)
				break;
		}
		vector.addElement(lastPoint);

		return vector;
	}

	/**
	 * X Wert ermitteln fuer die Abschnitte
	 * 
	 * @return Zentrier X wert vom Panel
	 */
	public int getCenterX() {
		return this.correctPoint.x;
	}

	/**
	 * Y Wert ermitteln fuer die Abschnitte
	 * 
	 * 
	 * @return Zentrier Y wert vom Panel
	 */
	public int getCenterY() {
		return this.correctPoint.y;
	}

	/**
	 * Faktor ermitteln
	 * 
	 * 
	 * @return Faktor vom Panel
	 */
	public double getFaktor() {
		return faktor;
	}

	/**
	 * Maximum ermitteln fuer uebersetzte Punkte
	 * 
	 * @return Maximum
	 * @param points
	 *            Punkte mit Umrechnung
	 * @param npoints
	 *            Anzahl
	 */
	private int getMax(int[] points, int npoints) {
		// Only the first npoints entries count; Polygon arrays can be longer than the point count.
		int max = Integer.MIN_VALUE;
		for (int i = 0; i < npoints; i++) {
			max = Math.max(max, points[i]);
		}
		return max;
	}

	/**
	 * Minimum ermitteln fuer uebersetzte Punkte
	 * 
	 * @return Minimum
	 * @param points
	 *            Punkte mit Umrechnung
	 * @param npoints
	 *            Anzahl
	 */
	private int getMin(int[] points, int npoints) {
		int min = Integer.MAX_VALUE;
		for (int i = 0; i < npoints; i++) {
			min = Math.min(min, points[i]);
		}
		return min;
	}

	/**
	 * Der naechst kleinere X Wert links von xPoint unter den Plaetzen mit
	 * y groesser gleich minY <br>
	 * 
	 * @return X Punkt links oder Integer.MIN_VALUE
	 * @param minY
	 *            Y Referenzpunkt
	 * @param xPoint
	 *            X Referenzpunkt
	 * @param blockPlaetze
	 *            Platzliste des Blocks
	 * 
	 */
	private static int getNextXLeftBottomPointer(Platz[] blockPlaetze,
			int xPoint, int minY) {
		// Integer.MIN_VALUE signals that there is no column further left; the callers stop on it.
		int x = Integer.MIN_VALUE;
		for (int i = 0; i < blockPlaetze.length; i++) {
			if (blockPlaetze[i].x > x && blockPlaetze[i].x < xPoint
					&& blockPlaetze[i].y >= minY) {
				x = blockPlaetze[i].x;
			}
		}
		return x;
	}

	/**
	 * Der naechst kleinere X Wert links von xPoint unter den Plaetzen mit
	 * y kleiner gleich minY <br>
	 * 
	 * @return X Punkt links oder Integer.MIN_VALUE
	 * @param minY
	 *            Y Referenzpunkt
	 * @param xPoint
	 *            X Referenzpunkt
	 * @param blockPlaetze
	 *            Platzliste des Blocks
	 * 
	 */
	private static int getNextXLeftTopPointer(Platz[] blockPlaetze, int xPoint,
			int minY) {
		int x = Integer.MIN_VALUE;
		for (int i = 0; i < blockPlaetze.length; i++) {
			if (blockPlaetze[i].x > x && blockPlaetze[i].x < xPoint
					&& blockPlaetze[i].y <= minY) {
				x = blockPlaetze[i].x;
			}
		}
		return x;
	}

	/**
	 * Der naechst groessere X Wert rechts von xPoint unter den Plaetzen mit
	 * y groesser gleich minY <br>
	 * 
	 * @return X Punkt rechts oder Integer.MAX_VALUE
	 * @param minY
	 *            Y Referenzpunkt
	 * @param xPoint
	 *            X Referenzpunkt
	 * @param blockPlaetze
	 *            Platzliste des Blocks
	 * 
	 */
	private static int getNextXRightBottomPointer(Platz[] blockPlaetze,
			int xPoint, int minY) {
		// Integer.MAX_VALUE signals that there is no column further right.
		int x = Integer.MAX_VALUE;
		for (int i = 0; i < blockPlaetze.length; i++) {
			if (blockPlaetze[i].x < x && blockPlaetze[i].x > xPoint
					&& blockPlaetze[i].y >= minY) {
				x = blockPlaetze[i].x;
			}
		}
		return x;
	}

	/**
	 * Der naechst groessere X Wert rechts von xPoint unter den Plaetzen mit
	 * y kleiner gleich minY <br>
	 * 
	 * @return X Punkt rechts oder Integer.MAX_VALUE
	 * @param minY
	 *            Y Referenzpunkt
	 * @param xPoint
	 *            X Referenzpunkt
	 * @param blockPlaetze
	 *            Platzliste des Blocks
	 * 
	 */
	private static int getNextXRightTopPointer(Platz[] blockPlaetze,
			int xPoint, int minY) {
		int x = Integer.MAX_VALUE;
		for (int i = 0; i < blockPlaetze.length; i++) {
			if (blockPlaetze[i].x < x && blockPlaetze[i].x > xPoint
					&& blockPlaetze[i].y <= minY) {
				x = blockPlaetze[i].x;
			}
		}
		return x;
	}

	/**
	 * Platz am entsprechenden Punkt ermitteln
	 * 
	 * 
	 * @return Platz oder null
	 * @param p
	 *            Punkt
	 */
	public Platz getPlatz(Point p) {
		int x = p.x - correctPoint.x;
		int y = p.y - correctPoint.y;
		Platz plaetze[] = saalObjektData.plaetze;
		for (int i = 0; i < plaetze.length; i++) {

			// Compares against unscaled seat coordinates with strict bounds, so a point exactly on
			// a seat edge hits nothing.
			if (x > plaetze[i].x && y > plaetze[i].y
					&& x < plaetze[i].x + platzBreite
					&& y < plaetze[i].y + platzHoehe) {
				// wenn der Platz besetzt ist kann er nicht selektiert werden
				if (Character.isUpperCase(plaetze[i].status))
					return null;
				return plaetze[i];
			}
		}
		return null;
	}

	/**
	 * Platzbreite ermitteln
	 * 
	 * 
	 * @return int Platzbreite
	 */
	private int getPlatzBreite() {
		int platzBreite = parseFaktor(this.platzBreite);
		if (platzBreite < 1)
			platzBreite = 1;
		return platzBreite;
	}

	/**
	 * Platzhoehe ermitteln
	 * 
	 * 
	 * @return int Platzhoehe
	 */
	private int getPlatzHoehe() {
		int platzHoehe = parseFaktor(this.platzHoehe);
		if (platzHoehe < 1)
			platzHoehe = 1;
		return platzHoehe;
	}

	public Rectangle getPlatzRect(Platz p) {
		// The rectangle is widened 5 px to the left and top. It uses unscaled seat size.
		return new Rectangle(p.x - 5 + correctPoint.x, p.y - 5
				+ correctPoint.y, platzBreite + 5, platzHoehe + 5);
	}

	/**
	 * Maximale Ausdehnung des Saalplans ermitteln.
	 * 
	 * @return Dimension mit der Gesamtgroesse
	 */
	public static Dimension getSeatplanDimension(SaalObjektData saalObjektData,
			int platzBreite, int platzHoehe) {
		int maxX = Integer.MIN_VALUE, maxY = Integer.MIN_VALUE;

		// es gibt auch Saalplaene ohne Plaetze
		if (saalObjektData.plaetze != null) {
			for (int i = 0; i < saalObjektData.plaetze.length; i++) {
				// A seat's extent is its top-left corner plus the seat size.
				if (saalObjektData.plaetze[i].x + platzBreite > maxX)
					maxX = saalObjektData.plaetze[i].x + platzBreite;
				if (saalObjektData.plaetze[i].y + platzHoehe > maxY)
					maxY = saalObjektData.plaetze[i].y + platzHoehe;
			}
		}

		for (int i = 0; i < saalObjektData.grafikElemente.length; i++) {
			if (saalObjektData.grafikElemente[i].x2 > maxX)
				maxX = saalObjektData.grafikElemente[i].x2;
			if (saalObjektData.grafikElemente[i].x1 > maxX)
				maxX = saalObjektData.grafikElemente[i].x1;
			if (saalObjektData.grafikElemente[i].y2 > maxY)
				maxY = saalObjektData.grafikElemente[i].y2;
			if (saalObjektData.grafikElemente[i].y1 > maxY)
				maxY = saalObjektData.grafikElemente[i].y1;
		}

		// Rechts und unten etwas Luft lassen, 5% der Planausdehnung
		maxX = (int) (maxX + maxX * 0.05);
		maxY = (int) (maxY + maxY * 0.05);

		return new Dimension(maxX, maxY);
	}

	/**
	 * Linke obere Randpunkte sichern <br>
	 * 
	 * 
	 * 
	 * @return neue Punkt Vector
	 * @param vector
	 *            referenz Vector
	 * @param startx
	 *            start wert X
	 * @param starty
	 *            startwert Y
	 */
	private Vector getTopLeftPoints(int startx, int starty, Vector vector,
			Platz[] blkPlaetze) {
		// Walks column by column from the leftmost x to the right. minY only ever decreases,
		// because it keeps the topmost seat seen so far. Each decrease emits two points, which
		// form a step in the outline. The walk stops once the block's top y is reached or no
		// further column exists.
		Point lastPoint = null;
		int xPointer = startx;
		boolean startPoint = true;
		int minY = Integer.MAX_VALUE;
		for (; minY > starty;) {
			for (int i = 0; i < blkPlaetze.length; i++) {
				if (blkPlaetze[i].x == xPointer && blkPlaetze[i].y < minY)
					minY = blkPlaetze[i].y;
			}
			if (startPoint) {
				lastPoint = new Point(startx, minY);
				startPoint = false;
			}
			if (lastPoint.y != minY) {
				vector.addElement(lastPoint);
				vector.addElement(new Point(xPointer, lastPoint.y));
				lastPoint = new Point(xPointer, minY);
			}
			// Only columns with a seat at or above the current minY count, so gaps below the
			// current top are skipped.
			xPointer = getNextXRightTopPointer(blkPlaetze, xPointer, minY);
			if (xPointer == Integer.MAX_VALUE)
				break;
		}
		vector.addElement(lastPoint);

		return vector;
	}

	/**
	 * Rechte obere Punkte sichern <br>
	 * Dazu verwende ich zwei Pointer einen fuer X und einen fuer Y. Y
	 * verwende ich als Grenze; aendert sich der Wert, werden Eckpunkte
	 * gesetzt.
	 * 
	 * @return neue Punkt Vector
	 * @param vector
	 *            referenz Vector
	 * @param startx
	 *            start wert X
	 * @param starty
	 *            startwert Y
	 */
	private Vector getTopRightPoints(int startx, int starty, Vector vector,
			Platz[] blkPlaetze) {
		// Mirror of the top-left walk: it starts at the rightmost x and moves left.
		Point lastPoint = null;
		int xPointer = startx;
		int minY = Integer.MAX_VALUE;
		boolean startPoint = true;
		for (; minY > starty;) {
			for (int i = 0; i < blkPlaetze.length; i++) {
				if (blkPlaetze[i].x == xPointer && blkPlaetze[i].y < minY)
					minY = blkPlaetze[i].y;
			}
			if (startPoint) {
				lastPoint = new Point(startx, minY);
				startPoint = false;
			}
			if (lastPoint.y != minY) {
				vector.addElement(lastPoint);
				vector.addElement(new Point(xPointer, lastPoint.y));
				lastPoint = new Point(xPointer, minY);
			}
			// Naechsten Punkt nach links holen
			xPointer = getNextXLeftTopPointer(blkPlaetze, xPointer, minY);
			if (xPointer == Integer.MIN_VALUE)
				break;
		}
		vector.addElement(lastPoint);

		return vector;
	}

	/**
	 * Referenz Y-Wert ermitteln: kleinster Y-Wert des Polygons plus Hoehe.
	 * 
	 * @param poly
	 *            Polygon
	 * @param height
	 *            Hoehe ab der Oberkante des Polygons
	 * @return yRef Referenz Y-Punkt fuer die Teilung des Polygons
	 */
	private int getYRef(Polygon poly, int height) {
		return getMin(poly.ypoints, poly.npoints) + height;
	}

	/**
	 * Mausbewegung auswerten: Abschnitt bzw. Block hervorheben, ToolTip und
	 * Cursor setzen.
	 * 
	 * @param mouseEvent
	 *            MouseEvent mit Punkt.
	 * @param multiLevel
	 *            Mehrebenenplan
	 * @param ebene0
	 *            Ebene 0 vom Mehrebenenplan
	 * @param grafikElemente
	 *            SaalObjekt GrafikElemente
	 * @param mapSaalAuslastung
	 *            Belegungsdaten je Abschnitt
	 * @param aktAbschnitt
	 *            aktueller Abschnitt
	 * @param platzListPlatz
	 *            Plaetze
	 * @param fullStehPlatzInfo
	 *            gibt an ob detaillierte Stehplatz Infos zur Verfuegung
	 *            stehen
	 * @param oldCursorBlockBez
	 *            Block der hervorgehoben wird wenn kein Block getroffen ist
	 */
	public void handleMouseMovedEvent(MouseEvent mouseEvent,
			boolean multiLevel, boolean ebene0,
			GrafikElement[] grafikElemente,
			Hashtable mapSaalAuslastung, int aktAbschnitt,
			Platz[] platzListPlatz, boolean fullStehPlatzInfo,
			String oldCursorBlockBez) throws Exception {
		Point punkt = mouseEvent.getPoint();
		boolean showTT = false, notContains = true, handCursor = false;
		Polygon poly;
		ToolTipDetail[] pkDetail = null;
		// On level 0 of a multi-level plan, sections are hit-tested instead of blocks.
		if (multiLevel && ebene0) {
			AbschnittAuslastung[] vergleich = null;
			// das passende Abschnittspolygon suchen
			for (int i = 0; i < grafikElemente.length; i++) {
				if (grafikElemente[i].art == GrafikElement.ABSCHNITT) {

					// umrechnen
					poly = translatePoly((Polygon) polyCache.get(new Integer(
							grafikElemente[i].schluessel)));
					if (poly.contains(punkt)) {
						// Each section passed before the hit resets the selection to aktAbschnitt.
						// If nothing is hit, the selection ends as aktAbschnitt, provided any
						// section exists.
						selctedAbschnitt = grafikElemente[i].zielAbschnitt;
						notContains = false;
						showTT = showToolTip(punkt);
						if (mapSaalAuslastung != null) {
							Vector v = (Vector) mapSaalAuslastung
									.get(new Integer(
											grafikElemente[i].zielAbschnitt));
							int anzPlaetze = 0;
							if (v != null) {
								vergleich = new AbschnittAuslastung[v.size()];
								v.copyInto(vergleich);
								// Anzahl der freien Plaetze ermitteln
								for (int z = 0; z < vergleich.length; z++) {
									if (!Character
											.isUpperCase(vergleich[z].status))
										anzPlaetze += vergleich[z].anzPlaetze;
								}
							}
							// The hand cursor shows only when at least one non-taken seat is free
							// in the section.
							if (anzPlaetze != 0)
								handCursor = true;

							if (showTT) {
								String verkaufsart = "";
								if (v != null) {
									// Index 0 is reserved for the section name, which is set after
									// the branch; hence size + 1.
									pkDetail = ToolTipDetail
											.getTTPKDetails(v.size() + 1);
									vergleich = new AbschnittAuslastung[v
											.size()];
									v.copyInto(vergleich);
									for (int z = 0; z < vergleich.length; z++) {
										// Index 0 frei lassen fuer die Abschnittsbezeichnung
										pkDetail[z + 1] = ToolTipDetail
												.getPKDetail();
										pkDetail[z + 1].platzGruppe = vergleich[z].status;
										// Verkaufsart holen auch fuer die besetzten Plaetze
										pkDetail[z + 1].verkaufsart = handler
												.getVerkaufsart(vergleich[z].status);
										if (!Character
												.isUpperCase(vergleich[z].status)) {
											verkaufsart = handler
													.getVerkaufsartBezeichnung(vergleich[z]);

											int anz = vergleich[z].anzPlaetze;
											String anzStr = String.valueOf(anz);
											// Counts of MAXANZ (50) or more are shown as "> 50".
											if (anz >= MAXANZ)
												anzStr = "> "
														+ String
																.valueOf(MAXANZ);
											anzStr = ResourceStrings
													.getResource("plaetzeFrei")
													+ ": " + anzStr;

											pkDetail[z + 1].text = verkaufsart
													+ " " + anzStr;
										} else
											pkDetail[z + 1].text = ResourceStrings
													.getResource("besetzt");
									}
								} else {
									pkDetail = ToolTipDetail.getTTTextDetails(2);
									pkDetail[1].text = anzPlaetze
											+ " "
											+ ResourceStrings
													.getResource("plaetzeFrei");
								}
								// Abschnittsbezeichnung setzen
								pkDetail[0].text = grafikElemente[i].abschnittBezeichnung;

							}
						}
						break;
					} else
						selctedAbschnitt = aktAbschnitt;
				}
			}
			handler.repaint();
		} else {
			String strBlock;
			boolean outsideBlocks = true;

			// Hashtable key order is unspecified, so where block outlines overlap, which block is
			// found first is not fixed.
			Enumeration enumeration = blockPlatzGrpPolyCache.keys();
			while (enumeration.hasMoreElements()) {
				strBlock = (String) enumeration.nextElement();
				poly = (Polygon) blockPlatzGrpPolyCache.get(strBlock);
				poly = translatePoly(poly);
				if (poly.contains(punkt)) {
					outsideBlocks = false;
					highLightBlock(strBlock);

					// bei verkleinerter Darstellung nur den Block im ToolTip anzeigen
					if (faktor < 1) {
						showTT = showToolTip(punkt);
						if (showTT) {
							pkDetail = ToolTipDetail.getTTTextDetails(1);
							pkDetail[0].text = handler.getBlockBez(strBlock);
						}
						notContains = false;
						handCursor = true;
					} else {
						if (platzListPlatz != null) {
							for (int i = 0; i < platzListPlatz.length; i++) {
								// Seat rectangles here are scaled and centred, unlike in getPlatz.
								Rectangle r = new Rectangle(parseFaktor(platzListPlatz[i].x)
										+ correctPoint.x, parseFaktor(platzListPlatz[i].y)
										+ correctPoint.y, parseFaktor(this.platzBreite),
										parseFaktor(this.platzHoehe));
								if (r.contains(punkt)) {
									highLightBlock(platzListPlatz[i].block);
									notContains = false;
									handCursor = !Character.isUpperCase(platzListPlatz[i].status);

									showTT = showToolTip(punkt);
									if (showTT) {
										BlockBezeichner block = handler
												.getBlockBezeichner(platzListPlatz[i].block);
										// Verkaufsart holen

										pkDetail = handler.fillVerkaufsarten(
												platzListPlatz[i].status, 2);
										pkDetail[0].text = block.text;
										// Stehplaetze ohne Detailinfo: keine Reihe und keinen Platz anzeigen
										if (platzListPlatz[i].typ == 'O'
												&& !fullStehPlatzInfo) {
											// This overwrites the row and seat values stored in
											// the shared seat-list entry; they stay " -- "
											// afterwards.
											platzListPlatz[i].reihe = " -- ";
											platzListPlatz[i].platz = " -- ";
										}
										pkDetail[1].text = block.reihenBez
												+ " "
												+ platzListPlatz[i].reihe
												+ " "
												+ block.platzBez
												+ " "
												+ platzListPlatz[i].platz;
									}
								}
							}
						}
						// At factor 1, the first block containing the point ends the search,
						// whether or not a seat was hit.
						break;
					}
				}
			}
			// ausserhalb aller Bloecke den uebergebenen Block hervorheben
			if (outsideBlocks)
				highLightBlock(oldCursorBlockBez);
		}

		// wenn der zulaessige Bereich verlassen wurde dann muss der ToolTip
		// auch verschwinden
		if (notContains)
			handler.disableToolTip();
		if (showTT)
			handler.enableToolTip(punkt, pkDetail);

		handler.showHandCursor(handCursor);
	}

	public void highLightBlock(String newBlock) {
		// Re-highlighting the same block skips the repaint. newBlock must not be null when a block
		// is already set, because compareTo is called on it.
		if (this.blockBez != null && this.blockBez.length() > 0
				&& this.blockBez.compareTo(newBlock) == 0)
			return;
		this.blockBez = newBlock;
		handler.repaint();

	}

	/**
	 * Panel konfigurieren
	 * 
	 * @param saalObjektData
	 *            Saaldaten
	 * @param platzBreite
	 *            Breite eines Platzes
	 * @param platzHoehe
	 *            Hoehe eines Platzes
	 * @param panelDimension
	 *            verfuegbare Panelgroesse
	 * @param verkaufsarten
	 *            Verkaufsarten
	 * 
	 */
	public void init(SaalObjektData saalObjektData, int platzBreite,
			int platzHoehe, Dimension panelDimension,
			VerkaufsArten[] verkaufsarten) {
		this.blockPlatzGrpPolyCache = null;
		this.polyCache = null;
		this.platzBreite = platzBreite;
		this.platzHoehe = platzHoehe;
		this.blockBez = "";
		this.saalObjektData = saalObjektData;
		this.verkaufsarten = verkaufsarten;

		// setFaktor must run before centerSeatplan, because centring reads faktor. Both must run
		// before the caches are built and before any translatePoly call.
		Dimension auskommenDim = getSeatplanDimension(this.saalObjektData, platzBreite, platzHoehe);
		setFaktor(panelDimension, auskommenDim);
		centerSeatplan(panelDimension, auskommenDim);
		// The block caches are rebuilt only when the plan has seats; for a seatless plan they stay
		// null.
		this.blockPolyMittelpunktCache = null;
		setBlockPoly();
		setPolyCache();
	}

	/**
	 * Saalplan malen
	 * 
	 * @param g
	 *            Grafikkontext
	 * @param mapSaalAuslastung
	 *            Belegungsdaten je Abschnitt
	 * @param mitFadeOutDisplay
	 *            Farben fuer den hervorgehobenen Block tauschen
	 */
	public void paint(Graphics g, SaalObjektData saalObjektData,
			AbschnittAuslastung[] abschnittAuslastung,
			Hashtable mapSaalAuslastung, boolean ebene0,
			boolean mitPlatzUmrandung, boolean mitFadeOutDisplay) {
		// Scaled seat size is at least 1 px, so seats never vanish.
		int platzBreite = getPlatzBreite();
		int platzHoehe = getPlatzHoehe();
		GrafikElement[] grafikElemente;

		Polygon poly;
		int gesHeight = 0;
		int height2 = 0;

		Platz[] plaetze = saalObjektData.plaetze;
		if (plaetze != null) {
			// hervorgehobenen Block hinterlegen
			if (this.blockBez != null && this.blockBez.length() > 0) {
				poly = (Polygon) blockPlatzGrpPolyCache.get(this.blockBez);
				poly = translatePoly(poly);
				g.setColor(mitFadeOutDisplay ? Color.white : Color.black);
				g.fillPolygon(poly);
				g.setColor(mitFadeOutDisplay ? Color.black : Color.white);
				g.drawPolygon(poly);
			}
		}
		grafikElemente = saalObjektData.grafikElemente;

		if (grafikElemente != null) {
			// Elements are drawn from last to first, so index 0 ends up on top.
			for (int i = grafikElemente.length - 1; i >= 0; i--) {
				// Polygon elements use the cached outline. Section elements (art 5) are skipped
				// here and drawn below with fill levels.
				if (grafikElemente[i].mitPolygonen == 'J'
						&& grafikElemente[i].art != GrafikElement.ABSCHNITT) {
					poly = (Polygon) polyCache.get(new Integer(
							grafikElemente[i].schluessel));
					poly = translatePoly(poly);
					g.setColor(new Color(grafikElemente[i].farbe));
					g.fillPolygon(poly);
				} else if (grafikElemente[i].art == GrafikElement.RECHTECK) {
					g.setColor(new Color(grafikElemente[i].farbe));
					g.fillRect(
							parseFaktor(grafikElemente[i].x1)
									+ correctPoint.x,
							parseFaktor(grafikElemente[i].y1)
									+ correctPoint.y,
							parseFaktor(grafikElemente[i].x2
									- grafikElemente[i].x1),
							parseFaktor(grafikElemente[i].y2
									- grafikElemente[i].y1));
				} else if (grafikElemente[i].art == GrafikElement.ELLIPSE) {
					g.setColor(new Color(grafikElemente[i].farbe));
					g.fillOval(
							parseFaktor(grafikElemente[i].x1)
									+ correctPoint.x,
							parseFaktor(grafikElemente[i].y1)
									+ correctPoint.y,
							parseFaktor(grafikElemente[i].x2
									- grafikElemente[i].x1),
							parseFaktor(grafikElemente[i].y2
									- grafikElemente[i].y1));
				} else if (grafikElemente[i].art == GrafikElement.LINIE) {
					g.setColor(new Color(grafikElemente[i].farbe));
					g.drawLine(
							parseFaktor(grafikElemente[i].x1)
									+ correctPoint.x,
							parseFaktor(grafikElemente[i].y1)
									+ correctPoint.y,
							parseFaktor(grafikElemente[i].x2)
									+ correctPoint.x,
							parseFaktor(grafikElemente[i].y2)
									+ correctPoint.y);

				}
				// Abschnittspolygone zeichnen
				if (grafikElemente[i].art == GrafikElement.ABSCHNITT) {
					poly = (Polygon) polyCache.get(new Integer(
							grafikElemente[i].schluessel));
					// Faktor zum Rechnen verwenden
					poly = translatePoly(poly);
					// Hoehe vom Polygon, Y berechnen
					gesHeight = getMax(poly.ypoints, poly.npoints)
							- getMin(poly.ypoints, poly.npoints);

					// Ermittlung der Verkaufsarten eines Abschnitts zum 'Fuellen'
					// des Polygons
					if (abschnittAuslastung != null) {
						Vector v = null;
						if (!onlySelectedAbschnitt) {
							v = (Vector) mapSaalAuslastung
									.get(new Integer(
											grafikElemente[i].zielAbschnitt));
							// nur den selektierten Abschnitt fuellen
						} else if (selctedAbschnitt == grafikElemente[i].zielAbschnitt) {
							v = (Vector) mapSaalAuslastung
									.get(new Integer(
											grafikElemente[i].zielAbschnitt));
						}
						if (v != null) {
							AbschnittAuslastung[] vergleich = new AbschnittAuslastung[v
									.size()];
							int anzPlaetze = 0;
							for (int j = 0; j < v.size(); j++) {
								vergleich[j] = (AbschnittAuslastung) v
										.elementAt(j);
								// Gesamt verkaufsartPlaetze
								anzPlaetze += vergleich[j].anzPlaetze;
							}
							// war einer ungleich null dann ist die summe auch ungleich
							// null
							if (anzPlaetze > 0) {

								// The whole polygon is first filled in the first group's colour.
								// Each further group then paints over the part below its running
								// height, so the order of v sets the top-to-bottom order of the
								// colours.
								g.setColor(handler
										.getPlGrColor(vergleich[0].status));
								// ich habe zumindest eine Platzgruppe,
								// so muss das Poly schon gefuellt werden
								g.fillPolygon(poly);

								// neue Hoehe anhand vom jeweiligen Prozentsatz
								height2 = gesHeight
										* vergleich[0].anzPlaetze
										/ anzPlaetze;
								if (v.size() > 1) {
									for (int z = 1; z < v.size(); z++) {
										g.setColor(handler
												.getPlGrColor(vergleich[z].status));

										// splittPoly works on the already translated polygon, so
										// height2 is in screen pixels.
										g.fillPolygon(splittPoly(poly, height2));
										// neue Hoehe anhand vom jeweiligen Prozentsatz
										height2 += gesHeight
												* vergleich[z].anzPlaetze
												/ anzPlaetze;
									}
								}
							} else {
								// keine Plaetze vorhanden: als besetzt fuellen
								g.setColor(handler.getPlGrColor('B'));
								g.fillPolygon(poly);
							}
						} else {
							// When only the selected section is filled, the others are drawn
							// white.
							if (onlySelectedAbschnitt
									&& selctedAbschnitt != grafikElemente[i].zielAbschnitt) {

								// nicht selektierte Abschnitte weiss fuellen
								g.setColor(Color.white);
							} else {

								g
										.setColor(handler
												.getPlGrColor('B'));
							}
							g.fillPolygon(poly);
						}

					} else {
						// ohne Auslastung mit der eigenen Farbe fuellen
						g.setColor(new Color(grafikElemente[i].farbe));
						g.fillPolygon(poly);
					}
					// den Rahmen nur auf der Ebene 0 zeichnen
					if (ebene0) {
						g.setColor(Color.black);
						g.drawPolygon(poly);
					}
				}
			}
			// Texte Zeichnen
			for (int i = 0; i < grafikElemente.length; i++) {
				if (grafikElemente[i].art == GrafikElement.TEXT) {
					g.setFont(new Font("SansSerif", Font.PLAIN,
							parseFaktor(grafikElemente[i].x2)));
					g.setColor(new Color(grafikElemente[i].farbe));
					g.drawString(grafikElemente[i].text.trim(),
							parseFaktor(grafikElemente[i].x1)
									+ correctPoint.x, parseFaktor(
									grafikElemente[i].y1 + grafikElemente[i].x2)
									+ correctPoint.y);
				}
			}

		}

		boolean isupdatedPlatz = false;
		if (plaetze != null) {

			for (int i = 0; i < plaetze.length; i++) {
				isupdatedPlatz = false;
				// mit der Platzliste abgleichen, markierte Plaetze werden
				// gesondert gezeichnet
				Platz[] platzListPlatz = handler.getPlatzListPlatz();

				for (int j = 0; j < platzListPlatz.length; j++) {
					if (platzListPlatz[j].schluessel != plaetze[i].schluessel)
						continue;
					isupdatedPlatz = true;
					plaetze[i].status = platzListPlatz[j].status;
					// Koordinaten aus dem Saalplan uebernehmen
					platzListPlatz[j].x = plaetze[i].x;
					platzListPlatz[j].y = plaetze[i].y;
					break;
				}

				if (isupdatedPlatz) {
					// Marked seats are drawn as a white box with a black X, ignoring group
					// colours.
					g.setColor(Color.white);
					g.fillRect(
							parseFaktor(plaetze[i].x) + 1 + correctPoint.x,
							parseFaktor(plaetze[i].y) + 1 + correctPoint.y,
							platzBreite - 1, platzHoehe - 1);
					g.setColor(Color.black);
					g.drawRect(
							parseFaktor(plaetze[i].x) + correctPoint.x,
							parseFaktor(plaetze[i].y) + correctPoint.y,
							platzBreite - 1, platzHoehe - 1);
					g.drawLine(
							parseFaktor(plaetze[i].x) + correctPoint.x,
							parseFaktor(plaetze[i].y) + correctPoint.y,
							parseFaktor(plaetze[i].x) + correctPoint.x
									+ platzBreite - 1,
							parseFaktor(plaetze[i].y) + correctPoint.y
									+ platzHoehe - 1);
					g.drawLine(parseFaktor(plaetze[i].x) + correctPoint.x
							+ platzBreite - 1, parseFaktor(plaetze[i].y)
							+ correctPoint.y, parseFaktor(plaetze[i].x)
							+ correctPoint.x,
							parseFaktor(plaetze[i].y) + correctPoint.y + platzHoehe - 1);
				} else {
					/*
					 * Hier wird entschieden ob nur der selektierte Block farbig
					 * dargestellt wird und die anderen Bloecke grau.
					 */
					if (showOnlySelectedBlock && blockBez != null
							&& blockBez.length() > 0)
						if (plaetze[i].block.compareTo(blockBez) == 0)
							g.setColor(handler.getPlGrColor(plaetze[i].status));
						else
							g.setColor(Color.lightGray);
					else
						g.setColor(handler.getPlGrColor(plaetze[i].status));

					g.fillRect(
							parseFaktor(plaetze[i].x) + correctPoint.x,
							parseFaktor(plaetze[i].y) + correctPoint.y,
							platzBreite, platzHoehe);
					if (mitPlatzUmrandung) {
						g.setColor(Color.black);
						g.drawRect(
								parseFaktor(plaetze[i].x) + correctPoint.x,
								parseFaktor(plaetze[i].y) + correctPoint.y,
								platzBreite - 1, platzHoehe - 1);
					}
				}
			}
		}
	}

	/**
	 * Faktor noch beruecksichtigen
	 * 
	 * @return korrigierter wert
	 * @param i
	 *            Wert
	 */
	public int parseFaktor(int i) {
		// keine Faktoren Verrechnen
		if (i == 0)
			return i;
		// A non-zero value that rounds to zero becomes 1, so small elements stay visible. Example:
		// 1 * 0.3 = 0.3 rounds to 0 and is returned as 1.
		i = (int) Math.round((i * faktor));
		// Werte ungleich 0 nie auf 0 runden
		if (i == 0)
			i = 1;
		return i;
	}

	/**
	 * Blockpolygone bestimmen
	 * 
	 */
	private void setBlockPoly() {
		Platz[] plaetze = saalObjektData.plaetze;

		Vector blockPlaetze = null;
		// sBlock remembers the previous seat's block, so consecutive seats of the same block skip
		// the hashtable lookup. Seats of one block that are not adjacent still land in the same
		// Vector.
		String sBlock = "";
		Rectangle rec;
		Hashtable mapPlaetze = new Hashtable();

		if (plaetze != null) {

			// Plaetze je Block sammeln
			for (int i = 0; i < plaetze.length; i++) {

				if (sBlock.compareTo(plaetze[i].block) != 0) {
					blockPlaetze = (Vector) mapPlaetze.get(plaetze[i].block);

					// vector noch nicht gesetzt
					if (blockPlaetze == null) {
						blockPlaetze = new Vector();
						mapPlaetze.put(plaetze[i].block, blockPlaetze);
					}
					sBlock = plaetze[i].block;
				}
				blockPlaetze.addElement(plaetze[i]);
			}

			Enumeration enumeration = mapPlaetze.keys();
			Platz[] blockPlaetzeArray;
			blockPlatzGrpPolyCache = new Hashtable();
			this.blockPolyMittelpunktCache = new Hashtable();

			// ich will immer alle polygone haben
			while (enumeration.hasMoreElements()) {
				blockPlaetze = (Vector) mapPlaetze.get(enumeration.nextElement());
				blockPlaetzeArray = new Platz[blockPlaetze.size()];
				blockPlaetze.copyInto(blockPlaetzeArray);
				rec = getBlockRectangle(blockPlaetzeArray);

				int maxX = rec.x + rec.width;
				int maxY = rec.y + rec.height;
				// The centre of the block's seat-origin spread is rec.x + rec.width / 2. Example:
				// seats from x 100 to 300 give x 200. Seat size is not included.
				this.blockPolyMittelpunktCache
						.put(blockPlaetzeArray[0].block, new Point(rec.x
								+ (maxX - rec.x) / 2, rec.y
								+ (maxY - rec.y) / 2));

				// Abstand ist mindestens 2 hoechstens aber 5
				final int XABSTAND = Math.min(Math.max(platzBreite / 2, 2), 5);
				final int YABSTAND = Math.min(Math.max(platzHoehe / 2, 2), 5);
				// mit min x,y und den werten
				blockPlatzGrpPolyCache.put(blockPlaetzeArray[0].block,
						getBlockPoly(XABSTAND, YABSTAND, rec.x, rec.y,
								maxX, maxY, blockPlaetzeArray, platzBreite,
								platzHoehe));
			}
		}
	}

	/**
	 * Faktor rechnen, damit der Saalplan komplett in das Panel passt.
	 */
	public void setFaktor(Dimension panelSize, Dimension auskommenSizeDim) {
		// The smaller of the two ratios makes the whole plan fit. Example: panel 800x600 and plan
		// 1600x900 give min(0.5, 0.667) = 0.5.
		faktor = Math.min((double) panelSize.width / auskommenSizeDim.width,
				(double) panelSize.height / auskommenSizeDim.height);
		// nie groesser als 1
		if (faktor > 1)
			faktor = 1;

	}

	public void setOnlySelectedAbschnitt(boolean onlySelectedAbschnitt) {
		this.onlySelectedAbschnitt = onlySelectedAbschnitt;
	}

	private void setPolyCache() {
		GrafikElement[] grafikElemente = saalObjektData.grafikElemente;
		final Hashtable polygone = saalObjektData.saalObjectPolygone;
		if (grafikElemente != null) {
			polyCache = new Hashtable();
			// Iterating backwards means that for duplicate schluessel the element with the lowest
			// index is put last and wins.
			for (int i = grafikElemente.length - 1; i >= 0; i--) {

				// nur fuer Polygone und Abschnitte anlegen
				if (grafikElemente[i].mitPolygonen == 'J'
						|| grafikElemente[i].art == GrafikElement.ABSCHNITT) {
					Polygon p = new Polygon();
					if (grafikElemente[i].mitPolygonen == 'J') {
						SaalObjectPolygon saalPoly = (SaalObjectPolygon) polygone
								.get(new Integer(grafikElemente[i].schluessel));
						Point point = null;
						if (saalPoly != null)
							for (int z = 1; z <= saalPoly.polygonPoints.size(); z++) {
								point = (Point) saalPoly.polygonPoints
										.get(new Integer(z));
								p.addPoint(point.x, point.y);
							}
					} else {
						// A section without its own polygon uses its x1/y1/x2/y2 rectangle as a
						// four-point outline.
						p.addPoint(grafikElemente[i].x1, grafikElemente[i].y1);
						p.addPoint(grafikElemente[i].x2, grafikElemente[i].y1);
						p.addPoint(grafikElemente[i].x2, grafikElemente[i].y2);
						p.addPoint(grafikElemente[i].x1, grafikElemente[i].y2);
					}
					// Elements marked 'J' but with no stored polygon get an empty polygon.
					polyCache.put(new Integer(grafikElemente[i].schluessel), p);
				}
			}
		}
	}

	/**
	 * Abschnitt merken
	 * 
	 * 
	 * @param selctedAbschnitt
	 *            The selctedAbschnitt to set.
	 */
	public void setSelctedAbschnitt(int selctedAbschnitt) {
		this.selctedAbschnitt = selctedAbschnitt;
	}

	public void showOnlySelectedBlock(boolean showOnlySelectedBlock) {
		this.showOnlySelectedBlock = showOnlySelectedBlock;
	}

	/**
	 * Entscheidung ob der ToolTip aktualisiert werden muss. Solange die Maus
	 * im 6 Pixel Bereich um den letzten Punkt bleibt, wird der ToolTip nicht
	 * neu angezeigt.
	 * 
	 * @param p
	 *            Mouse Punkt
	 * @return showTT
	 */
	private boolean showToolTip(Point p) {
		// The 6x6 area is centred on the point where the tooltip was shown. Moves inside it keep
		// the tooltip. The first move outside returns true and clears the area, so the next call
		// starts a new area around that point and also returns true.
		if (toolTipArea == null) {
			toolTipArea = new Rectangle(p.x - 3, p.y - 3, 6, 6);
			return true;
		}
		if (toolTipArea.contains(p))
			return false;
		else {
			// dieser Bereich wurde verlassen -> diesen freigeben
			toolTipArea = null;
			return true;
		}
	}

	/**
	 * Teil des Polygons unterhalb der Referenzhoehe ermitteln
	 * 
	 * @return geteiltes Polygon
	 */
	private Polygon splittPoly(Polygon poly, int height) {
		// The split keeps every vertex at or below yRef (min y + height) and adds a point wherever
		// an edge crosses that line. The result is the lower part of the polygon, drawn over the
		// earlier fill in the next colour.
		int yRef = getYRef(poly, height);

		Polygon splittPoly = new Polygon();
		Point tempPoint, firstPoint = new Point(poly.xpoints[0],
				poly.ypoints[0]), lastPoint = new Point(
				poly.xpoints[0],
				poly.ypoints[0]);
		for (int j = 0; j < poly.npoints; j++) {

			tempPoint = new Point(poly.xpoints[j], poly.ypoints[j]);
			// nicht beim ersten verwenden
			if (j != 0) {
				checkadditionalPoint(poly, splittPoly, lastPoint, tempPoint, yRef);
			}
			lastPoint = new Point(poly.xpoints[j], poly.ypoints[j]);
			// wenn der aktuelle Punkt unterhalb der Trennlinie liegt dann
			// diesen hinzufuegen
			if (poly.ypoints[j] >= yRef) {

				splittPoly.addPoint(poly.xpoints[j], poly.ypoints[j]);
			}
		}

		// The closing edge from the last vertex back to the first is checked separately, so a
		// crossing on that edge also gets its point on yRef.
		checkadditionalPoint(poly, splittPoly, lastPoint, firstPoint, yRef);

		return splittPoly;
	}

	/**
	 * Das Polygon mit Faktor und Zentrierung umrechnen.
	 * 
	 * @return umgerechnetes Polygon, leer wenn poly null ist
	 * @param poly
	 *            Polygon in Saalplankoordinaten
	 */
	private Polygon translatePoly(Polygon poly) {
		Polygon newPoly = new Polygon();
		// A missing polygon becomes an empty one, which contains no point and paints nothing.
		if (poly == null)
			return newPoly;
		for (int j = 0; j < poly.npoints; j++)
			newPoly.addPoint(parseFaktor(poly.xpoints[j])
					+ correctPoint.x, parseFaktor(poly.ypoints[j])
					+ correctPoint.y);
		return newPoly;

	}

}
